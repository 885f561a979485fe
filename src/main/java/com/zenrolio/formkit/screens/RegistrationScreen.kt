/*
 * Builds a fixed five-question registration form in remembered Compose state and passes it to
 * FormScreen along with a title, a description and a header colour given as a hex string. The form
 * data lives in state holders, not plain values, so the receiving screen works on the same objects
 * that this function remembers. The file also has a hex-to-Color parser that falls back to
 * transparent, a two-button dialog for keeping or discarding changes, and a preview of the screen.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.viewmodel.MainViewModel
import unnamed.FormField

/**
 * A composable function that renders a registration screen with various form fields.
 * The form includes fields for Name, Email, Organization name, Dietary Options, and a date picker.
 * The screen uses a state to keep track of user input and passes it to the FormScreen composable.
 *
 * @param navController The navigation controller to handle navigation events.
 * @param mainViewModel The view model containing application state and business logic.
 */
@Composable
fun RegistrationScreen(navController: NavController, mainViewModel: MainViewModel){

    // Wrapped in remember so the holder survives recomposition; FormScreen receives the holder
    // itself rather than its current String.
    val mainHeader = remember { mutableStateOf("Registration Form") }

    val disclaimer = remember { mutableStateOf("") }

    // The index values 0 to 4 match each field's position in the list. Only the MCQ sets required
    // explicitly, to false; the others keep FormField's default. The snapshot list sits inside a
    // MutableState, so recomposition follows both element edits and replacement of the whole list.
    val formFields = remember { mutableStateOf(
        mutableStateListOf(
            FormField.ShortAnswer(
                questionText = "Name",
                index = 0,
                type = "short",

            ),
            FormField.ShortAnswer(
                questionText = "Email",
                index = 1,
                type = "short"
            ),
            FormField.ShortAnswer(
                questionText = "Organization name",
                index = 2,
                type = "short"
            ),
            FormField.MCQ(
                questionText = "Dietary Options",
                type = "radio",
                required = false,
                options = mutableListOf("Veg","non-Veg","vegan","others"),
                index = 3,
            ),
            FormField.DatePicker(
                index = 4,
                questionText = "Select your date",
                type = "date"
            )
        )
    ) }

    // The header colour is six hex digits with no leading '#'.
    FormScreen(navController = navController, formName = mainHeader, formList = formFields, formDesc = disclaimer, mainViewModel = mainViewModel, header = "253336")

}

/**
 * Removes at most one leading '#' and then adds one back, so "253336" and "#253336" both parse to
 * the same colour. "##FF0000" keeps one '#', becomes "##FF0000" again and fails, so it yields
 * Transparent.
 */
fun parseColor(hexColor: String): Color {
    // Strip a leading '#' character; it is added back when parsing
    val colorString = if (hexColor.startsWith("#")) {
        hexColor.substring(1)
    } else {
        hexColor
    }

    // Only IllegalArgumentException is caught, which is what android.graphics.Color.parseColor
    // throws for an unrecognised format, such as a wrong digit count.
    return try {
        Color(android.graphics.Color.parseColor("#$colorString"))
    } catch (e: IllegalArgumentException) {
        // Return a default color if parsing fails
        Color.Transparent
    }
}

/**
 * Dismissing the dialog by tapping outside it or pressing back calls onDiscard, just as the second
 * button does. Only the first button runs onClick.
 */
@Composable
fun DiscardChanges(mainText: String, buttonText: String, onClick: () -> Unit, onDiscard: () -> Unit){

    val modifier = Modifier.wrapContentSize()
    val shape = RoundedCornerShape(10.dp)

    AlertDialog(
        onDismissRequest = onDiscard,
        modifier = modifier,
        shape = shape,
        title = {

            Box(modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
                ) {
                Text(text = mainText, color = Color.Black, textAlign = TextAlign.Center)
            }
        },
        confirmButton = {
            Column (modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally){

                // The label comes from the caller and the colour from the blue resource; the fixed
                // 200dp width keeps both buttons the same size.
                Button(
                    modifier = Modifier.width(200.dp),
                    onClick = onClick,
                    colors = ButtonDefaults.buttonColors(
                        colorResource(R.color.blue))

                ) {
                    Text(text = buttonText, color = Color.White)

                }
                // Unlike the first button, this label is fixed text and does not use a
                // caller-supplied string.
                Button(
                    modifier = Modifier.width(200.dp),
                    onClick = onDiscard,
                    colors = ButtonDefaults.buttonColors(
                        colorResource(R.color.dark_ash))

                ) {
                    Text(text = "Discard Changes")

                }

            }
        })

}



@Preview(showSystemUi = true)
@Composable
private fun DefaultPreview() {
    // The preview passes a fresh navigation controller and a MainViewModel built with its
    // no-argument constructor.
    RegistrationScreen(rememberNavController(), MainViewModel())
}
