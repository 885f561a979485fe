/*
 * Returns a callback that passes question to onRemoveSelected; when that handler is null, invoking
 * the callback does nothing.
 */
package com.zenrolio.formkit.components

import unnamed.FormField

internal fun RemoveQuestionAction(
    onRemoveSelected: ((FormField) -> Unit)?,
    question: FormField
): () -> Unit = {
    onRemoveSelected?.invoke(question)
}
