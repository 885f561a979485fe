/*
 * Adds three dropdown items that each call `MainViewModel.nameSort` with the current token and a
 * field key, then set `isSorting` to false.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.viewmodel.MainViewModel

// Composable for sort menu items
@Composable
internal fun ColumnScope.SortMenu(
    mainViewModel: MainViewModel,
    token: MutableState<String>,
    isSorting: MutableState<Boolean>
) {
    // `token.value` is read at click time, not at composition, so a changed token is still used;
    // the empty callback discards any result.
    DropdownMenuItem(text = { Text(text = "Name") }, onClick = {
        mainViewModel.nameSort(token = token.value, "docName") {}
        isSorting.value = false
    })

    // Only the field key is passed, so any newest-first ordering must come from `nameSort` itself.
    DropdownMenuItem(
        text = { Text(text = "Latest first") },
        onClick = {
            mainViewModel.nameSort(token = token.value, "updatedAt") {}
            isSorting.value = false
        }
    )

    // This item differs from the previous one only by the `createdAt` key.
    DropdownMenuItem(
        text = { Text(text = "Oldest first") },
        onClick = {
            mainViewModel.nameSort(token = token.value, "createdAt") {}
            isSorting.value = false
        }
    )
}
