/*
 * Handles the JSON reply from verifying the current password and chains a password change on
 * success. Gson parses the reply into the shared result holder. A verified reply clears the holder
 * and calls changePassword, whose own reply is parsed into the same holder. A failed verification
 * stops loading and shows an error toast, while the change step clears loading in its callback.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.gson.Gson

internal class VerifyCurrentPasswordResponse(

    private val successResponse: MutableState<VerifySuccess?>,

    private val mainViewModel: MainViewModel,

    private val userId: String,

    private val newPassword: MutableState<String>,

    private val context: Context,

    private val navController: NavController,

    private val isLoading: MutableState<Boolean>

) : (String) -> Unit {

    override fun invoke(response: String) {

        val gson = Gson()

        // If parsing yields null, neither branch below runs and the loading flag stays unchanged.
        successResponse.value = gson.fromJson(response, VerifySuccess::class.java)

        successResponse.value?.apply {

            if (this.success) {

                // Current password verified; now apply the new one.
                successResponse.value = null

                // The callback reuses the same result holder. A successful change shows a toast and
                // pops back one screen.
                mainViewModel.changePassword(userId, newPassword.value) { changeResponse ->

                    successResponse.value = gson.fromJson(changeResponse, VerifySuccess::class.java)

                    // Any answer stops loading; only a success leaves the screen.
                    isLoading.value = false

                    // A failed change shows nothing here; its parsed reply simply remains in
                    // successResponse.
                    successResponse.value?.apply {

                        if (this.success) {

                            Toast.makeText(this@VerifyCurrentPasswordResponse.context, "Password changed successfully", Toast.LENGTH_SHORT).show()

                            navController.popBackStack()

                        }

                    }

                }

            } else {

                isLoading.value = false

                Toast.makeText(this@VerifyCurrentPasswordResponse.context, "Wrong current password", Toast.LENGTH_SHORT).show()

            }

        }

    }

}
