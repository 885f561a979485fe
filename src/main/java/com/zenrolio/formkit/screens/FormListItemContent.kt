/*
 * Renders one row of a lazy list of forms, plus a delete confirmation dialog for that row. Each
 * card action navigates to a screen route followed by "/" and the form id. The delete, edit, live
 * and report actions all read the same item. The delete and id states are shared by every row, so
 * a dialog only shows in the row whose id was stored. Confirming asks the view model to delete the
 * form. On success it shows a toast and reloads the forms, and when the count was 1 it also
 * returns home and saves an empty-forms flag.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.components.WorkspaceForm
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.FormResult
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel

class FormListItemContent(
    private val items: List<FormResult>,
    private val navController: NavController,
    private val context: Context,
    private val isDeleteState: MutableState<Boolean>,
    private val idState: MutableState<String?>,
    private val noNetworkState: MutableState<Boolean>,
    private val mainViewModel: MainViewModel,
    private val tokenState: MutableState<String>,
    private val preferencesManager: PreferencesManager,
    private val countState: MutableIntState
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws.
        val item = items[index]

        // Editing and tapping the card both open the same route, for example PlainScreen.route +
        // "/" + item.id.
        WorkspaceForm(
            onEditClicked = { navController.navigate(Screen.PlainScreen.route + "/" + item.id) },
            onFormCardClicked = { navController.navigate(Screen.PlainScreen.route + "/" + item.id) },
            onLiveFormClicked = {
                navController.navigate(Screen.PublishFormScreen.route + "/" + item.id)
            },
            onDeleteClicked = {
                if (checkInternetConnection(context)) {
                    // Setting both values makes the dialog block below appear for this row on the
                    // next recomposition.
                    isDeleteState.value = true
                    idState.value = item.id
                } else {
                    // Without a connection the dialog is not opened; only the no-network flag
                    // changes.
                    noNetworkState.value = true
                }
            },
            formTitle = item.docName,
            responsesNumber = item.responses,
            onReportClicked = {
                navController.navigate(Screen.ResponseScreen.route + "/" + item.id)
            }
        )

        // The shared flag opens the dialog only in the row whose delete icon set idState.
        if (isDeleteState.value && idState.value == item.id) {
            Box(modifier = Modifier.fillMaxSize()) {
                // The id is copied before idState is set to null at the end, so the request still
                // targets this form.
                val onConfirmDelete = {
                    val id = idState.value

                    isDeleteState.value = false

                    if (id != null) {
                        mainViewModel.deleteForm(tokenState.value, id, {
                            // A null result does nothing, and a failed one shows no toast,
                            // triggers no reload and causes no navigation.
                            if (it != null) {
                                if (it.success) {
                                    Toast.makeText(
                                        context,
                                        "Form Deleted Successfully",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                    // Refresh the list; the result is not used here.
                                    mainViewModel.getForms(tokenState.value) { }
                                }

                                // A count of 1 means this was the last form; only a deleted
                                // one leaves the list empty.
                                if (it.success && countState.intValue == 1) {
                                    // Pops the current destination before opening home, then
                                    // stores the empty flag as the string "true".
                                    navController.popBackStack()
                                    navController.navigate(BottomBarScreen.Home.route)
                                    preferencesManager.saveData("isFormsEmpty", "true")
                                }
                            }
                        })
                    }

                    idState.value = null
                }
                // Remembered, so the same lambda survives recompositions; it captures the state
                // holders, not their values.
                val onCancel = remember {
                    {
                        isDeleteState.value = false
                        idState.value = null
                    }
                }
                // onClick gets the delete handler and onDiscard gets the handler that only clears
                // the shared state.
                DiscardChanges(
                    mainText = "Are you sure you want to delete this form?",
                    buttonText = "Delete",
                    onClick = onConfirmDelete,
                    onDiscard = onCancel
                )
            }
        }
    }
}
