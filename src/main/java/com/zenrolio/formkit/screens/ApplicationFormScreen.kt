/*
 * Builds a job-application form: a remembered title, an empty description and eleven preset fields
 * are handed to the shared FormScreen with the NavController. The fields sit in a snapshot state
 * list inside remembered state, so edits made through FormScreen survive recomposition. Plain
 * remember does not keep them across configuration changes.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.viewmodel.MainViewModel
import unnamed.FormField

@Composable
fun ApplicationFormScreen(navController: NavController){
    val title = remember { mutableStateOf("Application Form") }
    val message = remember { mutableStateOf("") }
    // Each field's integer argument runs 0 to 10, matching its position in the list.
    val fields = remember { mutableStateOf(mutableStateListOf(
        FormField.ShortAnswer("short", 0, "Name"),
        FormField.MCQ("radio", 1, "Gender",  mutableListOf("Female", "Male", "others")),
        FormField.DatePicker("date", 2, "Date of birth"),
        FormField.ShortAnswer("short", 3, "Contact Number"),
        FormField.ShortAnswer("short", 4, "Email Address"),
        FormField.ShortAnswer("short", 5, "Highest Level of Education"),
        FormField.ShortAnswer("short", 6, "Institution Name"),
        FormField.ShortAnswer("short", 7, "Graduation Year"),
        FormField.ShortAnswer("short", 8, "Relevant Skills"),
        FormField.FileUpload("file", 9, "Certifications", false, null, 0, "MB", 1),
        FormField.FileUpload("file", 10, "Resume", false, null, 0, "MB", 1)
        )) }
    // The view model is built and remembered here, so it lasts as long as this composition rather
    // than coming from a ViewModelStoreOwner.
    FormScreen(navController = navController,formName=title, formList=fields, formDesc = message, mainViewModel = remember { MainViewModel() }, header="253336")
}
@Composable
@Preview
private fun DefaultPreview() {
    ApplicationFormScreen(navController = rememberNavController())
}
