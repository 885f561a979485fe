/*
 * Coroutine body that does nothing, for slots that expect a suspend effect.
 */
package com.zenrolio.formkit.screens

import kotlinx.coroutines.CoroutineScope

internal class NoOpSuspendAction : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}
