package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody
import unnamed.FormField
import unnamed.SaveFormResponse

/**
 * Click handler that validates the form and, if it is valid and changed, creates or updates it.
 * Results are reported only through the MutableState flags passed in. Each dialog flag is raised
 * here and cleared by a Dismiss or Clear handler.
 */
class SaveFormAction(
    private val context: Context,
    private val formName: MutableState<String>,
    private val formDesc: MutableState<String>,
    private val formNameDupe: Ref.ObjectRef<String>,
    private val formDescDupe: Ref.ObjectRef<String>,
    private val formListDupe: Ref.ObjectRef<List<Any>>,
    private val formHeaderDupe: Ref.LongRef,
    private val mainViewModel: MainViewModel,
    private val requestBody: RequestBody,
    private val formList: MutableState<SnapshotStateList<FormField>>,
    private val hasEmptyQuestion: MutableState<Boolean>,
    private val minOptions: MutableState<Boolean>,
    private val hasDuplicateOptions: MutableState<Boolean>,
    private val isInvalid: MutableState<Boolean>,
    private val hasEmptyOptions: MutableState<Boolean>,
    private val hasNullOptions: MutableState<Boolean>,
    private val isEmptyName: MutableState<Boolean>,
    private val isEmptyDesc: MutableState<Boolean>,
    private val isEmpty: MutableState<Boolean>,
    private val headerColor: MutableState<Color>,
    private val isQuestionEmpty: MutableState<Boolean>,
    private val isOptionsEmpty: MutableState<Boolean>,
    private val duplicate: MutableState<Boolean>,
    private val minimumOptions: MutableState<Boolean>,
    private val invalidValues: MutableState<Boolean>,
    private val selectedFormField: MutableState<FormField?>,
    private val formId: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val token: MutableState<String>,
    private val saveFormResponse: MutableState<SaveFormResponse?>,
    private val isEditable: MutableState<Boolean>,
    private val isColorChange: MutableState<Boolean>,
    private val noNetwork: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        /**
         * Save or Edit the Form after validating it.
         *
         * Sub-Tasks
         * 1 - Check If there is any internet connectivity
         * 2 - Check if the form details are empty or not.
         * 3 - Check if a question of the form is empty or not.
         * 4 - Check if a form has any duplicate options or not.
         * 5 - Check If there are empty options in the form
         * 6 - Check If there is any blank options in the form
         * 7 - Check if short answer and check box inputs have the lowest and highest limits the correct way.
         * 8 - Check If the minimum number of options for a question type is corresponding to its type.
         * */


        if (context.checkInternetConnection()) {
            // First Saving the Minimum and Maximum Limit if it is Null for Short Answer and Check Box
            for (values in formList.value) {
                // Null limits become 0 before the limit check. Example: min null and max 5 gives
                // 0..5, which is valid. Min 3 and max null gives max 0, and 3 > 0 is invalid.
                if (values is FormField.ShortAnswer) {
                    if (values.minLength == null) {
                        values.minLength = 0
                    }

                    if (values.maxLength == null) {
                        values.maxLength = 0
                    }
                } else if (values is FormField.CheckBox) {
                    if (values.minEntryLimit == null) {
                        values.minEntryLimit = 0
                    }
                    if (values.maxEntryLimit == null) {
                        values.maxEntryLimit = 0
                    }
                }
            }

            // Setting up the Question Empty flag
            for (values in formList.value) {
                // This scan and the ones below only ever set their flag to true, never false. A
                // flag raised on an earlier tap stays raised until it is cleared elsewhere.
                if (values.questionText.isBlank()) {
                    hasEmptyQuestion.value = true
                    break
                }
            }

            // Setting up the Minimum Options flag
            for (values in formList.value) {
                if (values is FormField.MCQ || values is FormField.CheckBox || values is FormField.DropDown) {
                    // Null options are skipped here; the empty-options scan below reports them.
                    if (values.options != null) {
                        // A choice question needs at least two options; a single option raises the
                        // flag.
                        if (values.options!!.size < 2) {
                            minOptions.value = true
                        }
                    }
                }
            }


            // Setting up the Duplicate Option flag
            for (values in formList.value) {
                if (values is FormField.MCQ || values is FormField.CheckBox || values is FormField.DropDown) {
                    if (values.options != null) {

                        // distinct() uses exact string equality. ["A", "A", "B"] gives size 2
                        // against 3 and is flagged, but "a" and "A" count as different.
                        val distinctOptions = values.options!!.distinct()
                        val sizeOfArray = values.options!!.size
                        val size = distinctOptions.size

                        if (sizeOfArray != size) {
                            hasDuplicateOptions.value = true
                            break
                        }
                    }
                }
            }

            // Setting up the Limit flag for Short Answer and Check Box
            for (values in formList.value) {
                if (values is FormField.ShortAnswer) {
                    val limitValuePair = Pair(values.minLength, values.maxLength)
                    if (limitValuePair.first != null && limitValuePair.second != null) {
                        // Equal limits pass, so min 0 and max 0 are valid.
                        if (limitValuePair.first!! > limitValuePair.second!!) {
                            isInvalid.value = true
                            break
                        }
                    }
                } else if (values is FormField.CheckBox) {
                    val limitValuePair = Pair(values.minEntryLimit, values.maxEntryLimit)
                    if (limitValuePair.first != null && limitValuePair.second != null) {
                        if (limitValuePair.first!! > limitValuePair.second!!) {
                            isInvalid.value = true
                            break
                        }
                    }
                }
            }

            // Setting up the Option Empty flags
            for (values in formList.value) {
                if (values is FormField.MCQ || values is FormField.CheckBox || values is FormField.DropDown) {

                    // Missing or empty options
                    if (values.options == null || values.options!!.isEmpty()) {
                        hasEmptyOptions.value = true
                        break
                    }
                    // Blank option values
                    if (values.options!!.any {
                            // isBlank also catches whitespace-only options such as "  ".
                            it.isBlank()
                        }) {
                        hasNullOptions.value = true
                        break
                    }
                }
            }


            when {
                // Only the first matching branch runs, so one problem is reported per tap, in this
                // order. Only an exactly empty name counts here; a name of spaces passes.
                formName.value == "" -> {
                    // 1 - Check if the Form Name is empty
                    isEmptyName.value = true
                }

                formDesc.value == "" -> {
                    // 2 - Check if the Form Description is empty
                    isEmptyDesc.value = true
                }

                formList.value.toList().isEmpty() -> {
                    // 3 - Check if the Form is Empty
                    isEmpty.value = true
                }

                // Compares against the snapshot taken at the last successful validation. List
                // equality compares each field with equals, and the header colour's raw bits are
                // compared as a Long. This check runs before the question and option checks, so an
                // unchanged form shows the toast even if those flags are set.
                formNameDupe.element == formName.value && formDescDupe.element == formDesc.value && formListDupe.element == formList.value.toList() && headerColor.value.value.toLong() == formHeaderDupe.element -> {
                    // 4 - Check if the same values are input or not.
                    Toast.makeText(context, "Form is already saved", Toast.LENGTH_SHORT).show()
                }

                hasEmptyQuestion.value -> {
                    // 5 - Check if there is any Empty Question.
                    isQuestionEmpty.value = true
                }

                hasEmptyOptions.value || hasNullOptions.value -> {
                    // 6 - check if there is any Empty Options
                    isOptionsEmpty.value = true
                }

                hasDuplicateOptions.value -> {
                    // 7 - Check if there is any Duplicate Options
                    duplicate.value = true
                }

                minOptions.value -> {
                    // 8 - Check if there is any violation of minimum number of options
                    minimumOptions.value = true
                }

                isInvalid.value -> {
                    // 9 - Check if the Short Answer or Check Box Limits are valid
                    invalidValues.value = true
                }

                else -> {
                    // When no validation errors are found.
                    selectedFormField.value = null

                    // Keep copies of the saved fields to detect an unchanged form later
                    formListDupe.element = formList.value
                        .map { formField ->
                            when (formField) {
                                is FormField.ShortAnswer -> {
                                    // copy() detaches the snapshot from later in-place edits to
                                    // the live field, such as the limit defaults above. It is
                                    // shallow, so nested values are shared.
                                    formField.copy()
                                }

                                is FormField.MCQ -> {
                                    formField.copy()
                                }

                                is FormField.CheckBox -> {
                                    formField.copy()
                                }

                                is FormField.DropDown -> {
                                    formField.copy()
                                }

                                is FormField.DatePicker -> {
                                    formField.copy()
                                }

                                is FormField.FileUpload -> {
                                    formField.copy()
                                }

                                else -> {
                                }
                            }
                        }

                    // The snapshot is recorded before the request is sent; a failed save empties
                    // it again (OnFormSaved, SaveFormResponseEffect, FormScreen's error effect).
                    formHeaderDupe.element = headerColor.value.value.toLong()
                    formNameDupe.element = formName.value
                    formDescDupe.element = formDesc.value


                    // A null formId means the form has no server id yet, so it is created;
                    // otherwise the existing form is edited.
                    if (formId.value == null) {
                        isLoading.value = true
                        // requestBody was fixed when this handler was built; it is not rebuilt
                        // from formList here.
                        mainViewModel.saveForm(
                            token.value,
                            requestBody,
                            ShowSaveError(context)
                        )
                    } else {
                        isLoading.value = true
                        mainViewModel.editEachForm(
                            token.value,
                            formId.value!!,
                            requestBody,
                            OnFormSaved(
                                saveFormResponse,
                                context,
                                isLoading,
                                isEditable,
                                formListDupe
                            )
                        )
                    }
                    isColorChange.value = false
                }
            }

        } else {
            // Without a connection nothing is validated and no other flag changes.
            noNetwork.value = true
        }
    }
}
