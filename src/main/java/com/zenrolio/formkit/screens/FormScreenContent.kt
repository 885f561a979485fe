/*
 * Renders the form editor screen: a header, the scrolling list of fields, an edit-mode area with
 * Add New Field, Save Changes and validation popups, and a bottom panel for editing the selected
 * field. Every piece of state comes in through constructor parameters as shared MutableState or
 * Ref holders, so this class and its caller read and write the same objects. On each recomposition
 * Content rebuilds a JSON request body from the current name, description, fields and header hex,
 * and Save Changes hands that body to SaveFormAction. Leaving compares the current values with the
 * *Dupe snapshots to choose between navigating away and a discard dialog. Effects keyed on the
 * save response and on the keyboard flag keep the response holders and the bottom-sheet flag in
 * step.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.AddNewField
import com.zenrolio.formkit.components.DynamicForm
import com.zenrolio.formkit.components.EditFormOptions
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.FormHeader
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.FormData
import com.zenrolio.formkit.model.Question
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import unnamed.FormField
import unnamed.SaveFormResponse

/**
 * The class keeps no state of its own. Writes such as formList.value = ... land in holders the
 * caller also holds. The Ref parameters (BooleanRef, ObjectRef, LongRef) are plain mutable boxes
 * rather than Compose state, so changing their element does not by itself cause a recomposition.
 * Their new value is only seen when some other state change recomposes the screen.
 */
internal class FormScreenContent(
    private val isKeyboardVisible: Ref.BooleanRef,
    private val saveformState: State<SaveFormResponse?>,
    private val headerColor: MutableState<Color>,
    private val formName: MutableState<String>,
    private val formDesc: MutableState<String>,
    private val formNameDupe: Ref.ObjectRef<String>,
    private val formDescDupe: Ref.ObjectRef<String>,
    private val formListDupe: Ref.ObjectRef<List<Any>>,
    private val formHeaderDupe: Ref.LongRef,
    private val isEdit: Boolean?,
    private val fontColor: MutableState<Color>,
    private val isEditable: MutableState<Boolean>,
    private val selectedFormField: MutableState<FormField?>,
    private val selectedIndex: MutableState<Int>,
    val showColorSelector: MutableState<Boolean>,
    private val isBackPressed: MutableState<Boolean>,
    private val navController: NavController,
    private val formId: MutableState<String?>,
    private val isError: MutableState<Boolean>,
    private val newId: MutableState<String?>,
    private val showColorPicker: MutableState<Boolean>,
    private val formList: MutableState<SnapshotStateList<FormField>>,
    private val headerHex: MutableState<String>,
    private val preferencesManager: PreferencesManager,
    private val isColorChange: MutableState<Boolean>,
    private val fieldSelected: MutableState<Boolean>,
    private val isAddNewSelected: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val hasEmptyQuestion: MutableState<Boolean>,
    private val minOptions: MutableState<Boolean>,
    private val hasDuplicateOptions: MutableState<Boolean>,
    private val isInvalid: MutableState<Boolean>,
    private val hasEmptyOptions: MutableState<Boolean>,
    private val hasNullOptions: MutableState<Boolean>,
    private val isEmptyName: MutableState<Boolean>,
    private val isEmptyDesc: MutableState<Boolean>,
    private val isEmpty: MutableState<Boolean>,
    private val isQuestionEmpty: MutableState<Boolean>,
    private val isOptionsEmpty: MutableState<Boolean>,
    private val duplicate: MutableState<Boolean>,
    private val minimumOptions: MutableState<Boolean>,
    private val invalidValues: MutableState<Boolean>,
    private val token: MutableState<String>,
    private val saveFormResponse: MutableState<SaveFormResponse?>,
    private val noNetwork: MutableState<Boolean>,
    private val showBottomSheet: MutableState<Boolean>,
    ) {

    // Content has to be called from a composable. It reads many MutableState holders, so it
    // recomposes when any of them changes, and each pass rebuilds the question list and request
    // body below.
    @Composable
    fun Content() {
        // The header, field list and effects all sit inside this full-size Box. The keyboard check
        // and the bottom editing panel at the end of Content are emitted after it, as a sibling in
        // the caller's layout.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // This receives the current header colour on every recomposition, so a colour change
            // made in the selector also reaches the status bar call.
            SetStatusBarColor(headerColor.value)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                Box(contentAlignment = Alignment.TopStart) {

                    // The header only appears when isEdit is non-null. Inside this branch isEdit
                    // is smart-cast to Boolean and passed as isEditApp.
                    if (isEdit != null) {
                        // The callbacks wrapped in remember without keys are created once. They
                        // capture the holders rather than their values, so they still act on
                        // current state. onColorsClick forces edit mode, clears the selection
                        // (selectedIndex -1 means no field) and opens the colour selector.
                        // showColorPicker is true while either colour flag is set.
                        FormHeader(headerColor = headerColor.value,
                            fontColor = fontColor.value,
                            formName = formName,
                            isEdit = isEditable.value,
                            onEdited = remember { { isEditable.value = !isEditable.value } },
                            onColorsClick = remember { { isEditable.value = true; selectedFormField.value = null; selectedIndex.value = -1; showColorSelector.value = true } },
                            isBackPressed = remember { { isBackPressed.value = !isBackPressed.value } },
                            onShareClick = {
                                if (formId.value.isNullOrEmpty() && newId.value.isNullOrEmpty()) {
                                    // Sharing needs an id from either formId or newId. When both
                                    // are null or empty, this sets the flag that shows the "save
                                    // before sharing" popup further down.
                                    isError.value = true
                                } else {
                                    // When the form has an id, the editor is left for the publish
                                    // screen of that form. Saving itself goes through the Save
                                    // Changes button.
                                    navController.popBackStack()
                                    // formId is used when it is non-null, otherwise newId. For
                                    // example, formId "abc" gives the route
                                    // PublishFormScreen.route + "/abc". The current entry is
                                    // popped first, so back from the publish screen does not
                                    // return to this editor.
                                    navController.navigate(Screen.PublishFormScreen.route + "/" + (formId.value ?: newId.value))
                                }
                            },
                            formdesc = formDesc,
                            showColorPicker = showColorPicker.value || showColorSelector.value,
                            isEditApp = isEdit,
                            onFieldFocused = remember { { _ -> selectedFormField.value = null; selectedIndex.value = -1 } },
                            isBack = isBackPressed.value)
                    }


                }



                // Content for the form

                val editableFormList = formList.value.toMutableList().toMutableStateList()
                // name and description are read here so that this composition depends on them and
                // rebuilds the body whenever they change.
                val name = formName.value
                val description = formDesc.value
                // Each supported FormField subtype becomes a Question. Null options become an
                // empty array, and any other subtype throws IllegalArgumentException during
                // composition. For file uploads, fileSize 5 becomes 5 * 1024 * 1024 = 5,242,880,
                // fileSize 0 becomes 2,097,152, and a null fileSize becomes 1,048,576, all sent
                // with size_unit "MB". A null fileType falls back to the fixed list of six
                // extensions; otherwise each given type is lowercased.
                val questions = editableFormList.map { field ->
                    when (field) {
                        is FormField.ShortAnswer -> Question(
                            text = field.questionText,
                            type = field.type,
                            options = emptyArray(),
                            required = field.required,
                            min_length = field.minLength,
                            max_length = field.maxLength
                        )

                        is FormField.MCQ -> Question(
                            text = field.questionText,
                            type = field.type,
                            options = field.options?.toTypedArray() ?: emptyArray(),
                            required = field.required
                        )

                        is FormField.CheckBox -> Question(
                            text = field.questionText,
                            type = field.type,
                            options = field.options?.toTypedArray() ?: emptyArray(),
                            required = field.required,
                            min_select = field.minEntryLimit,
                            max_select = field.maxEntryLimit
                        )

                        is FormField.FileUpload -> Question(
                            text = field.questionText,
                            type = field.type,
                            options = emptyArray(),
                            required = field.required,
                            size_unit = "MB",
                            size_max = field.fileSize?.let { if (it == 0) 2 * 1024 * 1024 else it * 1024 * 1024 }
                                ?: (1 * 1024 * 1024),
                            file_extension = field.fileType?.map { it.lowercase() }?.toTypedArray()
                                ?: arrayOf("jpeg", "jpg", "png", "pdf", "spreadsheet", "docs"),
                            file_number = field.fileNumber
                        )

                        is FormField.DropDown -> Question(
                            text = field.questionText,
                            type = field.type,
                            options = field.options?.toTypedArray() ?: emptyArray(),
                            required = field.required
                        )

                        is FormField.DatePicker -> Question(
                            text = field.questionText,
                            type = field.type,
                            options = emptyArray(),
                            required = field.required
                        )

                        else -> throw IllegalArgumentException("Unsupported form field type")
                    }
                }
                //  Create FormData object
                val formData = FormData(
                    name = name,
                    description = description,
                    questions = questions.toTypedArray(),
                    headerColor = headerHex.value
                )


                // Convert FormData to JSON string
                val jsonBody = Gson().toJson(formData)

                // Create RequestBody
                val requestBody = RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    jsonBody
                )

                // The dialog flag is remembered, so it survives recompositions. It starts false
                // and is only set by the back-press check below.
                val showDiscardDialog  = remember { mutableStateOf(false) }
                // This is read from preferences once, with "" as the default. The remember has no
                // key, so later changes to the stored value are not picked up while this
                // composition lives. navigate only treats the exact string "false" specially.
                val isFormsEmpty = remember { mutableStateOf(preferencesManager.getData("isFormsEmpty", "")) }

                // The back press is handled during composition, not in a callback. This block runs
                // on every recomposition while isBackPressed is true, which is why each path
                // either resets the flag or opens the dialog.
                if (isBackPressed.value) {
                    // A form counts as unchanged when name, description and list are equal to the
                    // snapshots, and the header Color's packed ULong value equals the stored Long.
                    // toULong reinterprets the same 64 bits, so a snapshot taken from the colour's
                    // bits matches even when the signed Long is negative.
                    if (formNameDupe.element == formName.value && formDescDupe.element == formDesc.value && formListDupe.element == formList.value &&
                        headerColor.value.value == formHeaderDupe.element.toULong()
                    ) {
                        // The flag is cleared before navigating so the comparison does not fire
                        // again on the next recomposition.
                        isBackPressed.value = false
                        navigate(navController, isFormsEmpty)
                    } else if (formListDupe.element == formList.value && formNameDupe.element == formName.value && formDescDupe.element == formDesc.value &&
                        headerColor.value.value == formHeaderDupe.element.toULong()
                    ) {
                        navigate(navController, isFormsEmpty)
                    }
                    else {

                        // Any difference opens the dialog. The back flag itself is cleared in the
                        // dialog block, so this comparison stops repeating.
                        showDiscardDialog.value = true
                    }
                }

                if (showDiscardDialog.value) {
                    // The flag is reset while the dialog is showing, so from here on the dialog
                    // depends only on showDiscardDialog.
                    isBackPressed.value = false
                    // The "Discard" button leaves without saving. onDiscard ("Discard Changes")
                    // only closes the dialog and leaves the edits in place.
                    DiscardChanges(
                        mainText = "Do you want to save changes before leaving?",
                        buttonText = "Discard",
                        onClick = { navigate(navController, isFormsEmpty) },
                        onDiscard = remember { { showDiscardDialog.value = false } }
                    )


                }

                // This popup is driven by the share callback in the header. Its remembered dismiss
                // lambda clears the flag, so the popup goes away on the next recomposition.
                if(isError.value){
                    ErrorPop("Please save the form Before Sharing.", remember { { isError.value = false } })
                }

                // The effect is keyed on the list instance held in formList.value. It restarts
                // when a new list is assigned, as onTitleChanged does, but not when items are
                // added to or removed from the same SnapshotStateList.
                LaunchedEffect(formList.value) {
                    formList.value = formList.value
                }

                val showBottomSheetForm = remember { mutableStateOf(false) }
                // A tap on this area flips isColorChange. The same flag feeds the 350 dp spacer
                // condition below and is passed to SaveFormAction.
                Box(modifier = Modifier.clickable { isColorChange.value = !isColorChange.value }) {
                    // The scroll state is remembered, so the scroll position survives
                    // recompositions. The bottom padding keeps the last item clear of the screen
                    // edge.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = 25.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // FormList Composable
                        DynamicForm(formList = formList.value,
                            isEdit = isEditable.value,
                            selectedIndex = selectedIndex.value,
                            selectedFormField = selectedFormField.value,
                            onEditformField = remember {
                                { formField ->
                                    fieldSelected.value = true
                                    // selectedFormField and selectedIndex are always set together
                                    // so that the index matches the field's own index property.
                                    selectedFormField.value = formField
                                    // selectedIndex uses the field's index property, not its
                                    // position in the list. Add New Field and duplication rely on
                                    // those indices running from 0 to size - 1.
                                    selectedIndex.value = formField.index
                                }
                            },
                            onNext = remember { { index ->
                                selectedIndex.value = index
                                // The lookup goes by index property. If no field has that index,
                                // the selection becomes null while selectedIndex keeps the
                                // requested value.
                                selectedFormField.value = formList.value.find { it.index == index }
                            } },
                            onPrev = remember { { field ->
                                selectedFormField.value = field
                                // onPrev receives the field itself, so no lookup is needed here.
                                selectedIndex.value = field.index
                            }},
                           scrollTo = { visible -> isKeyboardVisible.element = visible })

                        // Conditionally show "Add New Field" button only in edit mode
                        if (isEditable.value) {
                            // The add and save area, with its popups, is composed only in edit
                            // mode, so the validation popups can only show there.
                            Box(
                                modifier = Modifier
                                    .wrapContentSize()
                                    .padding(20.dp),
                                contentAlignment = Alignment.TopStart
                            ) {

                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // isAddNewSelected is set on every tap, before the new field
                                    // is built.
                                    AddNewField {
                                        isAddNewSelected.value = true

                                        // The new field takes the next index, equal to the current
                                        // size. For example, three fields indexed 0, 1 and 2 give
                                        // the new field index 3.
                                        val newField = FormField.ShortAnswer(
                                            questionText = "",
                                            required = false,
                                            index = formList.value.size
                                        )
                                        // The field is added to the existing SnapshotStateList in
                                        // place. DynamicForm sees the change through snapshot
                                        // state, but the effect keyed on formList.value does not
                                        // restart.
                                        formList.value.add(newField)
                                    }

                                    Spacer(modifier = Modifier.height(10.dp))

                                    // While a save is loading the button is disabled, so another
                                    // tap cannot start a second SaveFormAction until isLoading
                                    // turns false.
                                    val enabled = !isLoading.value


                                    // SaveFormAction(...) is constructed and invoked right away
                                    // with (). It receives the requestBody built during the latest
                                    // recomposition, so the body reflects the state as of that
                                    // pass. Any validation flags it sets show up as the popups
                                    // below.
                                    ButtonComponent(
                                        value = "Save Changes",
                                        onBtnClicked = {
                                            SaveFormAction(
                                                context = context,
                                                formName = formName,
                                                formDesc = formDesc,
                                                formNameDupe = formNameDupe,
                                                formDescDupe = formDescDupe,
                                                formListDupe = formListDupe,
                                                formHeaderDupe = formHeaderDupe,
                                                mainViewModel = mainViewModel,
                                                requestBody = requestBody,
                                                formList = formList,
                                                hasEmptyQuestion = hasEmptyQuestion,
                                                minOptions = minOptions,
                                                hasDuplicateOptions = hasDuplicateOptions,
                                                isInvalid = isInvalid,
                                                hasEmptyOptions = hasEmptyOptions,
                                                hasNullOptions = hasNullOptions,
                                                isEmptyName = isEmptyName,
                                                isEmptyDesc = isEmptyDesc,
                                                isEmpty = isEmpty,
                                                headerColor = headerColor,
                                                isQuestionEmpty = isQuestionEmpty,
                                                isOptionsEmpty = isOptionsEmpty,
                                                duplicate = duplicate,
                                                minimumOptions = minimumOptions,
                                                invalidValues = invalidValues,
                                                selectedFormField = selectedFormField,
                                                formId = formId,
                                                isLoading = isLoading,
                                                token = token,
                                                saveFormResponse = saveFormResponse,
                                                isEditable = isEditable,
                                                isColorChange = isColorChange,
                                                noNetwork = noNetwork
                                            )()
                                        }, enabled = enabled
                                    )

                                    // Each popup below is shown while its flag is true, and its
                                    // dismiss lambda clears that flag. Several flags can be true
                                    // at once, in which case all of their popups are composed, in
                                    // this order.
                                    if (noNetwork.value) {
                                        ErrorPop("Network unavailable.") {
                                            noNetwork.value = false
                                        }
                                    }

                                    // Only the message flag is cleared here. No has* flag is
                                    // paired with the name check.
                                    if (isEmptyName.value) {
                                        ErrorPop("Form Name cannot be empty.") {
                                            isEmptyName.value = false
                                        }
                                    }
                                    if (isEmptyDesc.value) {
                                        ErrorPop("Form Description cannot be empty.") {
                                            isEmptyDesc.value = false
                                        }
                                    }

                                    // Dismissing clears both isEmpty and hasEmptyQuestion, so
                                    // neither flag is left set for the next save attempt.
                                    if (isEmpty.value) {
                                        ErrorPop("please add atleast one Question.") {
                                            isEmpty.value = false
                                            hasEmptyQuestion.value = false
                                        }
                                    }
                                    // The same hasEmptyQuestion flag is cleared as for the
                                    // no-questions popup above.
                                    if (isQuestionEmpty.value) {
                                        ErrorPop("Questions cannot be empty.") {
                                            isQuestionEmpty.value = false
                                            hasEmptyQuestion.value = false
                                        }
                                    }
                                    // Dismissing clears the message flag together with both option
                                    // flags, hasNullOptions and hasEmptyOptions.
                                    if (isOptionsEmpty.value) {
                                        ErrorPop("Options in Multiple Choice Questions cannot be empty.") {
                                            isOptionsEmpty.value = false
                                            hasNullOptions.value = false
                                            hasEmptyOptions.value = false
                                        }
                                    }

                                    // && binds tighter than ||, so this reads (editable && a field
                                    // is selected) || isColorChange. For example, isColorChange
                                    // true adds the space even when no field is selected.
                                    if ((isEditable.value && selectedFormField.value != null || isColorChange.value)) {
                                        // This extra 350 dp at the end of the scroll column lets
                                        // content scroll above whatever covers the lower screen
                                        // while editing.
                                        Spacer(modifier = Modifier.height(350.dp))
                                    }
                                    // Dismissing clears both the message flag and
                                    // hasDuplicateOptions.
                                    if (duplicate.value) {
                                        ErrorPop("Please avoid duplicate options.") {
                                            duplicate.value = false
                                            hasDuplicateOptions.value = false
                                        }
                                    }
                                    // Dismissing clears both minimumOptions and minOptions.
                                    if (minimumOptions.value) {
                                        ErrorPop("Please add minimum 2 options.") {
                                            minimumOptions.value = false
                                            minOptions.value = false
                                        }
                                    }
                                    // Dismissing clears both invalidValues and isInvalid.
                                    if (invalidValues.value) {
                                        ErrorPop("Minimum limit should be lesser than maximum limit.") {
                                            invalidValues.value = false
                                            isInvalid.value = false
                                        }
                                    }


                                }


                            }

                        }


                    }

                }

            }

            // The key is a plain BooleanRef element read during composition. The effect restarts
            // only on a recomposition in which that element differs from its value at the previous
            // one.
            LaunchedEffect(isKeyboardVisible.element) {
                if (isKeyboardVisible.element) {
                    showBottomSheet.value = true
                }
            }

            // onDispose runs when the key changes or the Box leaves composition. At that moment it
            // compares the Ref with the sheet flag and sets the flag false when they differ.
            DisposableEffect(isKeyboardVisible.element) {
                onDispose {
                    if (isKeyboardVisible.element != showBottomSheet.value) {
                        showBottomSheet.value = false
                    }
                }
            }

            // This mirrors the effect above. When the keyboard element is false at a restart, the
            // sheet flag is forced false.
            LaunchedEffect(isKeyboardVisible.element) {
                if (!isKeyboardVisible.element) {
                    showBottomSheet.value = false
                }
            }



            // Observe API response state

            LaunchedEffect(saveFormResponse.value) {
                // Runs again each time saveFormResponse.value changes, passing both response
                // holders to CopySaveFormStateToResponse.
                CopySaveFormStateToResponse(saveformState, saveFormResponse)(this)
            }

            // The work is done when the effect starts, so it runs on the first composition (where a
            // fresh view model holds no response and nothing happens) and again each time
            // saveformState.value changes.
            DisposableEffect(saveformState.value) {
                    // The helper's invoke receives the DisposableEffectScope. What it returns
                    // becomes the effect's result, so it has to produce a DisposableEffectResult.
                    SaveFormResponseEffect(
                        saveformState = saveformState,
                        saveFormResponse = saveFormResponse,
                        preferencesManager = preferencesManager,
                        formListDupe = formListDupe,
                        formHeaderDupe = formHeaderDupe,
                        formNameDupe = formNameDupe,
                        formName = formName,
                        formDescDupe = formDescDupe,
                        formDesc = formDesc,
                        context = context,
                        formId = formId,
                        isLoading = isLoading,
                        formList = formList,
                        headerColor = headerColor,
                        isEditable = isEditable,
                        selectedFormField = selectedFormField,
                        selectedIndex = selectedIndex
                    )(this)
            }
        }




        // -------------------------------
// Keyboard Visibility Check
// -------------------------------
        if (rememberKeyboardVisibility().value) {
            // This call happens during composition, on every recomposition in which the visibility
            // state reads true. While it is true, the else branch and the editing panel are not
            // composed.
            HideKeyboard()  // Ensure this hides the keyboard
        } else {
            // The bottom panel needs edit mode and a selected field. Clearing the selection, as
            // onDuplicate and the colour button do, removes it.
            if (isEditable.value && selectedFormField.value != null) {

                if (selectedFormField.value != null) {
                    // The sheet flag is written during composition as the inverse of the keyboard
                    // Ref. For example, element false sets it true and the panel is shown.
                    showBottomSheet.value = isKeyboardVisible.element.not()
                    if (showBottomSheet.value) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // The !! relies on the non-null checks just above. The handlers are
                            // remembered without keys, and they read formList.value and the
                            // selection when called rather than capturing them.
                            EditFormOptions(
                                formField = selectedFormField.value,
                                index = selectedFormField.value?.index!!,
                                onTitleChanged = remember {  ( { field ->
                                    formList.value =
                                        formList.value.map { item ->
                                            if (item.index == field.index) {
                                                // The selection is updated inside map, on the item
                                                // whose index matches, so it points at the new field
                                                // instance. Because a new list is assigned to
                                                // formList.value, the keyed effect restarts and
                                                // DynamicForm receives the new list.
                                                selectedFormField.value = field
                                                field
                                            } else {
                                                // Items with other indices are kept as the same
                                                // instances.
                                                item
                                            }
                                        }.toMutableStateList()
                                })},
                                onTypeChanged = remember {  ( { field ->
                                    // The field of the new type takes the old one's slot.
                                    FormFieldChangeHandler(formList, selectedFormField)(field)
                                    // selectedIndex is set after the handler, from the index
                                    // carried by the field of the new type.
                                    selectedIndex.value = field.index
                                })},
                                onDelete = remember {  ( { index ->
                                    formList.value.find { it.index == index }?.let { field ->
                                        // The selection is cleared only when a field with that
                                        // index was actually removed, and the fields after it are
                                        // renumbered. When find returns null, nothing changes.
                                        OnFieldRemoved(formList, selectedFormField, selectedIndex)(field)
                                    }
                                })},
                                size = formList.value.size,
                                onMove = remember { FormFieldMoveHandler(formList, selectedFormField, selectedIndex) },
                                onDuplicate = remember {  ( {
                                    // A copy of the selected field is added at the end of the
                                    // list, with the next free index.
                                    val index = formList.value.size
                                    // This when is used as a value, so it must be exhaustive.
                                    // Adding a FormField subtype therefore needs a branch here as
                                    // well as in the question mapping above.
                                    when (val field = selectedFormField.value) {
                                        is FormField.ShortAnswer -> field.copy(index = index)
                                        is FormField.MCQ -> field.copy(index = index)
                                        is FormField.CheckBox -> field.copy(index = index)
                                        is FormField.DropDown -> field.copy(index = index)
                                        is FormField.DatePicker -> field.copy(index = index)
                                        is FormField.FileUpload -> field.copy(index = index)
                                        // With no selection nothing is added, but the selection is
                                        // still cleared on the next line.
                                        null -> null
                                    }?.let { formList.value.add(it) }
                                    // Clearing the selection after duplicating closes the editing
                                    // panel, because its condition needs a selected field.
                                    selectedFormField.value = null
                                })},
                                onRequiredChanged = remember {  ( { field ->
                                    FormFieldChangeHandler(formList, selectedFormField)(field)
                                })},
                                onOptionsChanged = remember {  ( { field ->
                                    FormFieldChangeHandler(formList, selectedFormField)(field)
                                })},
                                onMinEntryChange = remember {  ( { field ->
                                    FormFieldChangeHandler(formList, selectedFormField)(field)
                                })},
                                onTypeOfFiles = remember {  ( { field ->
                                    FormFieldChangeHandler(formList, selectedFormField)(field)
                                })},
                                onFileChange = remember {  ( { field ->
                                    FormFieldChangeHandler(formList, selectedFormField)(field)
                                })}
                            )
                        }
                    }

                }
            }
        }
    }
}

// Leaves the form for the workspace when the user has forms, otherwise for the home screen
fun navigate(controller: NavController, formsEmpty: MutableState<String>) {
    // The current entry is popped before navigating, so back from the destination does not return
    // to the editor.
    controller.popBackStack()
    // Only the exact string "false" leads to the workspace. The "" default, or any other stored
    // value, falls through to the home screen.
    if (formsEmpty.value == "false") {
        controller.navigate(Screen.Workspace.route)
        return
    }
    controller.navigate(BottomBarScreen.Home.route)
}
