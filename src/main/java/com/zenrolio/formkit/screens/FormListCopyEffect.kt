/*
 * Runs as a suspend effect that swaps the shared form list for a newly built state list.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import kotlinx.coroutines.CoroutineScope
import unnamed.FormField

class FormListCopyEffect(
    private val formList: MutableState<SnapshotStateList<FormField>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The fields themselves are shared; only the list wrapping them is new.
        formList.value = formList.value.toMutableList().toMutableStateList()
    }
}
