/*
 * Shows the deactivation confirm dialog. Its confirm, dismiss and text-change callbacks are action
 * objects that share one reason state remembered here.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.zenrolio.formkit.components.ConfirmDialog
import com.zenrolio.formkit.viewmodel.MainViewModel

@Composable
internal fun DeactivateDialogContent(
    context: Context,
    mainViewModel: MainViewModel,
    userId: MutableState<String>,
    token: MutableState<String>,
    isDeactivating: MutableState<Boolean>
) {
    // The reason starts empty, so confirming before typing shows the missing-reason toast.
    val reason = remember { mutableStateOf("") }
    // DeactivateAction is rebuilt on each recomposition, while the remembered callbacks keep their
    // first states. Dismissing flips isDeactivating instead of setting it to false.
    ConfirmDialog(
        onDeleteClick = DeactivateAction(
            context = context,
            mainViewModel = mainViewModel,
            reason = reason,
            userId = userId,
            token = token
        ),
        onDismissRequest = remember { ToggleDeactivatingAction(isDeactivating) },
        onValueChange = remember { ReasonChangeAction(reason) }
    )
}
