/*
 * Builds a preset feedback form: four rating questions, a date field and four short-answer
 * questions are held in remembered Compose state and passed to the shared FormScreen with an empty
 * description. The same pattern as the other preset screens applies: state survives recomposition
 * but is rebuilt if the composition is recreated.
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
fun FeedbackFormScreen(navController: NavController){
    val title = remember { mutableStateOf("Feedback Form") }
    val message = remember { mutableStateOf("") }
    // The rating options are the strings "1" to "5", so an answer read back from these fields is
    // text, not a number. Unlike the date field in the application form, this DatePicker passes an
    // extra false argument.
    val fields = remember { mutableStateOf(mutableStateListOf(
        FormField.MCQ("radio", 0, "How satisfied are you with our product event", mutableListOf("1", "2", "3", "4", "5")),
        FormField.MCQ("radio", 1, "How easy was it to use our product service event", mutableListOf("1", "2", "3", "4", "5")),
        FormField.MCQ("radio", 2, "How would you rate the quality of service you received", mutableListOf("1", "2", "3", "4", "5")),
        FormField.MCQ("radio", 3, "How likely are you to recommend our product service event to others", mutableListOf("1", "2", "3", "4", "5")),
        FormField.DatePicker("date", 4, "Date of Birth", false),
        FormField.ShortAnswer("short", 5, "In what areas do you think we can improve"),
        FormField.ShortAnswer("short", 6, "What was your favorite feature or aspect of our product service event"),
        FormField.ShortAnswer("short", 7, "Relevant Skills"),
        FormField.ShortAnswer("short", 8, "Any additional comments or feedback you would like to provide")
        )) }
    // The view model is created and remembered locally, so it is not shared with other screens.
    FormScreen(navController = navController,formName=title, formList=fields, formDesc = message, mainViewModel = remember { MainViewModel() }, header="253336")
}
@Composable
@Preview
private fun DefaultPreview() {
    FeedbackFormScreen(navController = rememberNavController())
}
