/*
 * Opens a starter form titled "Sample Form" with a single short-answer question, passing its
 * remembered title, description and field list to FormScreen. Unlike the preset screens, this one
 * takes its MainViewModel from the caller, so the caller decides that object's lifetime and
 * sharing.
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
fun BlankFormScreen(navController: NavController, mainViewModel: MainViewModel){
    val title = remember { mutableStateOf("Sample Form") }
    val message = remember { mutableStateOf("") }
    val fields = remember{ mutableStateOf(mutableStateListOf<FormField>(
        FormField.ShortAnswer("short",0,"Sample Question")
    )) }
    FormScreen(navController = navController,formName=title, formList=fields, formDesc = message, mainViewModel = mainViewModel, header="253336")
}
@Composable
@Preview
private fun DefaultPreview() {
    // The preview builds MainViewModel directly, outside any ViewModelStore.
    BlankFormScreen(navController = rememberNavController(), mainViewModel = MainViewModel())
}
