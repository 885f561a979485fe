/*
 * Handles a save-form result inside a disposable effect: it copies the latest result into mutable
 * state, stores the returned form id, marks forms as non-empty and stops loading. On success it
 * snapshots the field list, header colour, name and description into the duplicate refs, leaves
 * edit mode, shows a toast and clears the selection; on failure it empties the list snapshot. Each
 * path returns a dispose action that does nothing.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color

import com.zenrolio.formkit.data.PreferencesManager

import kotlin.jvm.internal.Ref

import unnamed.FormField
import unnamed.SaveFormResponse

internal class SaveFormResponseEffect(
    private val saveformState: State<SaveFormResponse?>,
    private val saveFormResponse: MutableState<SaveFormResponse?>,
    private val preferencesManager: PreferencesManager,
    private val formListDupe: Ref.ObjectRef<List<Any>>,
    private val formHeaderDupe: Ref.LongRef,
    private val formNameDupe: Ref.ObjectRef<String>,
    private val formName: MutableState<String>,
    private val formDescDupe: Ref.ObjectRef<String>,
    private val formDesc: MutableState<String>,
    private val context: Context,
    private val formId: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val formList: MutableState<SnapshotStateList<FormField>>,
    private val headerColor: MutableState<Color>,
    private val isEditable: MutableState<Boolean>,
    private val selectedFormField: MutableState<FormField?>,
    private val selectedIndex: MutableState<Int>,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        saveFormResponse.value = saveformState.value

        // A null result stops here, leaving id, preference and loading state as they were.
        val saveFormResp = saveFormResponse.value ?: return object : DisposableEffectResult {
            override fun dispose() {}
        }

        val formData = saveFormResp.data
        // A missing data or form yields a null id, which clears any earlier id.
        val responseFormId = formData?.form?.id
        formId.value = responseFormId
        // Written for every non-null result, whether or not it succeeded.
        preferencesManager.saveData("isFormsEmpty", "false")
        // Any answer ends loading.
        isLoading.value = false

        // A null success flag counts as failure.
        if (saveFormResp.success == true) {
            val currentList = formList.value
            // Each known field type goes in through copy(); any other type is stored as Unit,
            // which is why the snapshot is typed List<Any>.
            val copiedList = currentList.map { field ->
                when (field) {
                    is FormField.ShortAnswer -> field.copy()
                    is FormField.MCQ -> field.copy()
                    is FormField.CheckBox -> field.copy()
                    is FormField.DropDown -> field.copy()
                    is FormField.DatePicker -> field.copy()
                    is FormField.FileUpload -> field.copy()
                    else -> Unit
                }
            }

            formListDupe.element = copiedList
            // The header colour is kept as its packed bits
            formHeaderDupe.element = headerColor.value.value.toLong()
            formNameDupe.element = formName.value
            formDescDupe.element = formDesc.value
            isLoading.value = false
            isEditable.value = false
            Toast.makeText(context, "Form Saved Successfully", Toast.LENGTH_SHORT).show()
            // Selection is cleared the same way as after options are chosen: null field and index
            // -1.
            selectedFormField.value = null
            selectedIndex.value = -1
        } else {
            // Not saved: a saved form has at least one question, so an empty snapshot never
            // matches and the next tap sends the form again.
            formListDupe.element = emptyList()
        }

        return object : DisposableEffectResult {
            override fun dispose() {}
        }
    }
}
