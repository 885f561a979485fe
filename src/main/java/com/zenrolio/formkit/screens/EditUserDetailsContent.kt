package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenrolio.formkit.components.EditUserDetails
import com.zenrolio.formkit.viewmodel.MainViewModel
import java.io.File
import kotlin.jvm.internal.Ref

@Composable
internal fun EditUserDetailsContent(
    isClicked: MutableState<Boolean>,
    context: Context,
    mainViewModel: MainViewModel,
    compressedFile: Ref.ObjectRef<File?>,
    isLoading: MutableState<Boolean>,
    userId: MutableState<String>,
    token: MutableState<String>,
    email: MutableState<String>,
    editedName: MutableState<String>,
    noNetwork: MutableState<Boolean>
) {
    // onCancelClick and onNameChange are remembered without keys, so they keep the first
    // MutableState instances they were given. onUpdateClick is rebuilt on every recomposition and
    // always uses the current parameters.
    EditUserDetails(
        onCancelClick = remember { ProfileScreenCancelEditClick(isClicked) },
        onUpdateClick = ProfileScreenSaveEdits(
            context = context,
            mainViewModel = mainViewModel,
            compressedFile = compressedFile,
            isLoading = isLoading,
            userId = userId,
            token = token,
            email = email,
            editedName = editedName,
            noNetwork = noNetwork
        ),
        onNameChange = remember { ProfileScreenNameChanged(editedName) },
        // Editing is disabled while an update is in progress
        enabled = !isLoading.value
    )
}
