/*
 * A (File?) callback that turns a picked image and the edited name into a profile update. It reads
 * the shared states' current values at call time and writes the compressed file into a Ref shared
 * with its creator. Result handling goes to ProfileScreenEditResult, which clears isLoading only
 * on error.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.viewmodel.MainViewModel
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Starts loading, compresses the picked file (if any) into compressedFile and, when online,
 * sends the profile update; otherwise flags the no-network state.
 */
internal class ProfileScreenSaveEdits(
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val compressedFile: Ref.ObjectRef<File?>,
    private val isLoading: MutableState<Boolean>,
    private val userId: MutableState<String>,
    private val token: MutableState<String>,
    private val email: MutableState<String>,
    private val editedName: MutableState<String>,
    private val noNetwork: MutableState<Boolean>,
) : (File?) -> Unit {
    override fun invoke(file: File?) {
        // Set before the connectivity check, so offline calls leave isLoading true alongside
        // noNetwork.
        isLoading.value = true
        // A null file resets compressedFile to null, so an earlier pick is not resent.
        compressedFile.element = if (file != null) compressImageFile(file, 1000000L) else null
        if (checkInternetConnection(context)) {
            mainViewModel.updateUser(
                userId.value,
                token.value,
                email.value,
                editedName.value,
                compressedFile.element,
                ProfileScreenEditResult(context, isLoading)
            )
        } else noNetwork.value = true
    }
}
