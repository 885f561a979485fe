/*
 * Builds a full-screen white page that stacks a back-button row above the question-and-answer
 * list. A design preview renders it with its own navigation controller.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.components.FAQList

@Preview(showBackground = true)
@Composable
private fun DefaultPreview(){
    // A fresh controller from rememberNavController lets the screen render in the preview with no
    // navigation host around it.
    FAQsScreen(rememberNavController())
}
/**
 * Shows a back button that leaves the screen by popping navController's back stack, and the list
 * of questions and answers.
 */
@Composable
fun FAQsScreen(navController: NavController)
{
    Scaffold(
    ){innerPadding->
        var clicked by remember { mutableStateOf(false) }
        // The white background and fillMaxSize make the page cover the whole Scaffold area.
        Surface(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize()
        ) {
            Column {
                Row {
                    // After the first tap, clicked disables the button. A second quick tap
                    // therefore cannot call popBackStack again and also pop the entry beneath this
                    // screen.
                    IconButton(
                        enabled = !clicked,
                        onClick = {
                            // Mark as handled before leaving the screen
                            clicked = true
                            navController.popBackStack()
                        }
                    ) {
                        // With a null contentDescription, accessibility services read no label for
                        // this button.
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
                // The list sits below the back row in the same Column.
                FAQList()
            }
        }
    }
}
