/*
 * Shows one form for editing, loaded by id: after a connectivity check it asks MainViewModel for
 * the form's JSON, parses it with Gson into EachFormClass, and turns the questions into FormField
 * objects through parseResponseToForm. While nothing is loaded it shows a centred spinner. Once
 * data arrives it hands the name, fields and description to FormScreen in edit mode. Back presses
 * are consumed here, so this screen can only be left through whatever navigation FormScreen
 * performs.
 */
package com.zenrolio.formkit.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.EachFormClass
import com.zenrolio.formkit.model.EachFormResult
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.gson.Gson
import unnamed.FormField

@Composable
fun PlainScreen(
    navController: NavController,
    mainViewModel: MainViewModel,
    formId: String
) {
    val gson = Gson()
    val context = LocalContext.current
    val preferencesManager = remember { PreferencesManager(context) }
    // The token is read from preferences once and kept across recompositions. If nothing is
    // stored, the empty string default is sent.
    var token by remember { mutableStateOf(preferencesManager.getData("token", "")) }

    var formDetails by remember { mutableStateOf<EachFormClass?>(null) }
    var formData by remember { mutableStateOf<List<FormField>?>(null) }
    var docName by remember { mutableStateOf("") }
    var formDesc by remember { mutableStateOf("") }
    var formHeader by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(true) }
    var noNetwork by remember { mutableStateOf(false) }
    // Runs once when the screen enters composition. The callback receives the raw JSON string.
    // isLoading is cleared only when Gson yields a non-null object, so a null parse leaves the
    // spinner showing.
    LaunchedEffect(Unit) {
        if (checkInternetConnection(context)) {
            mainViewModel.getEachForm(
                token,
                formId
            ) {
                formDetails = gson.fromJson(it, EachFormClass::class.java)
                formDetails?.let { details ->
                    formData = parseResponseToForm(details.data.response.result)
                    docName = details.data.response.result.docName
                    formDesc = details.data.response.result.docDesc
                    formHeader = details.data.response.result.header.toString()
                    isLoading = false
                }
            }
        } else {
            // Nothing retries the request. Dismissing the pop-up only clears the flag, and the
            // spinner stays up.
            noNetwork = true;
        }
    }

    if (noNetwork) ErrorPop("Network unavailable.", { noNetwork = false })

    // Each matching field overwrites these limits, so the last non-null bound wins. For example, a
    // ShortAnswer with maxLength 50 followed by a CheckBox with maxEntryLimit 3 leaves maxLimit at
    // 3.
    var minLimit by remember { mutableStateOf(0) }
    var maxLimit by remember { mutableStateOf(0) }
    formData?.forEach {
        if (it is FormField.ShortAnswer) {
            it.minLength?.let { min -> minLimit = min }
            it.maxLength?.let { max -> maxLimit = max }
        } else if (it is FormField.CheckBox) {
            it.minEntryLimit?.let { min -> minLimit = min }
            it.maxEntryLimit?.let { max -> maxLimit = max }
        }
    }

    // Back navigation is swallowed on this screen
    BackHandler(true) {

    }

    // The inner remembers shadow the outer values and capture them only the first time this branch
    // composes. Later changes to the outer variables do not reach FormScreen. The fields are
    // copied into a snapshot state list so edits made in FormScreen trigger recomposition.
    if (!isLoading && formData != null) {
        val docName = remember { mutableStateOf(docName) }
        val formData = remember { mutableStateOf(formData!!.toMutableStateList()) }
        val formDesc = remember { mutableStateOf(formDesc) }
        // formId comes from the parsed result and may be null if any link in that chain is null.
        FormScreen(
            navController = navController,
            docName,
            formData,
            formDesc,
            mainViewModel = mainViewModel,
            formId = formDetails?.data?.response?.result?.id,
            isEdit = true,
            header = formHeader
        )


    } else {
        // Shown while the request is pending, and also indefinitely if it fails or no network was
        // found.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = Color.Gray,
                strokeWidth = 3.dp
            )
        }
    }

}

/**
 * Converts each question into the FormField subtype chosen by its quesType string. The field's
 * index is the question's position in the list.
 */
fun parseResponseToForm(response: EachFormResult): List<FormField> {
    val formFields = mutableListOf<FormField>()

    // Both "short" and "long" become ShortAnswer and keep their original type string. For "file",
    // fileSize is integer-divided by 1048576, so 5000000 becomes 4, and null becomes 0. A missing
    // fileNumber defaults to 1. Any other type throws IllegalArgumentException, which aborts the
    // whole list.
    response.questions.forEachIndexed { index, question ->
        val formField = when (question.quesType) {
            "short" -> FormField.ShortAnswer(
                type = question.quesType,
                index = index,
                questionText = question.quesText,
                required = question.required,
                minLength = question.minLength,
                maxLength = question.maxLength
            )

            "long" -> FormField.ShortAnswer(
                type = question.quesType,
                index = index,
                questionText = question.quesText,
                required = question.required,
                minLength = question.minLength,
                maxLength = question.maxLength
            )

            "date" -> FormField.DatePicker(
                type = question.quesType,
                index = index,
                questionText = question.quesText,
                required = question.required
            )

            "file" -> FormField.FileUpload(
                type = question.quesType,
                index = index,
                questionText = question.quesText,
                required = question.required,
                fileType = question.fileType?.toMutableList(),
                fileSize = (question.fileSize?.div(1048576)) ?: 0,
                sizeUnit = question.sizeUnit,
                fileNumber = question.fileNumber ?: 1
            )

            "radio" -> FormField.MCQ(
                type = question.quesType,
                index = index,
                questionText = question.quesText,
                options = question.options.toMutableList(),
                required = question.required
            )

            "check" -> FormField.CheckBox(
                type = question.quesType,
                index = index,
                questionText = question.quesText,
                options = question.options.toMutableList(),
                required = question.required,
                minEntryLimit = question.minEntryLimit,
                maxEntryLimit = question.maxEntryLimit
            )

            "dropdown" -> FormField.DropDown(
                type = question.quesType,
                index = index,
                questionText = question.quesText,
                options = question.options.toMutableList(),
                required = question.required
            )

            else -> throw IllegalArgumentException("Unsupported question type")
        }

        formFields.add(formField)
    }

    // Fields are returned in question order. With no questions, the list is empty.
    return formFields
}
