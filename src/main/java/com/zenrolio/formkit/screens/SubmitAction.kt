/*
 * Submits the sign-up form: it builds a NewUser from the four field states, validates it with
 * SignUpValidator, and starts account creation only when validation passes and isChecked is true.
 * On validation errors, showErrorUi writes every field's flag and message; an unchecked box sets
 * notChecked instead. The field listeners clear these flags again as the user edits.
 */
package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState

import com.zenrolio.formkit.model.NewUser
import com.zenrolio.formkit.utils.SignUpValidator
import com.zenrolio.formkit.utils.ValidationResult
import com.zenrolio.formkit.viewmodel.MainViewModel

class SubmitAction(
    private val mainViewModel: MainViewModel,
    private val userName: MutableState<String>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val isNameError: MutableState<Boolean>,
    private val isEmailError: MutableState<Boolean>,
    private val isPasswordError: MutableState<Boolean>,
    private val isConfirmPasswordError: MutableState<Boolean>,
    private val nameErrorMessage: MutableState<String>,
    private val emailErrorMessage: MutableState<String>,
    private val passwordErrorMessage: MutableState<String>,
    private val confirmPasswordErrorMessage: MutableState<String>,
    private val isChecked: MutableState<Boolean>,
    private val notChecked: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val newUser = NewUser(
            userName.value,
            email.value,
            password.value,
            confirmPassword.value
        )
        // A new validator is made for each submit; any entry in its errors map blocks the request,
        // and the checkbox is not looked at.
        val errors = SignUpValidator().validate(newUser)
        if (errors.errors.isNotEmpty()) {
            showErrorUi(
                isNameError,
                isEmailError,
                isPasswordError,
                isConfirmPasswordError,
                nameErrorMessage,
                emailErrorMessage,
                passwordErrorMessage,
                confirmPasswordErrorMessage,
                errors
            )
        } else {
            when (isChecked.value) {
                false -> {
                    // Only set to true here; nothing in this action resets it.
                    notChecked.value = true
                }

                true -> {
                    // confirmPassword is used only for validation; the view model gets the name,
                    // email and password.
                    mainViewModel.createNewUser(
                        userName.value,
                        email.value,
                        password.value
                    )
                    // Loading is cleared later by SignUpErrorStateHandler on an error or by
                    // SignUpResponseEffect on a response.
                    isLoading.value = true
                }
            }
        }
    }
}

/**
 * Shows the validation errors on the matching sign-up fields: a field with an error gets its flag
 * and message, every other field is cleared.
 */
fun showErrorUi(
    isNameError: MutableState<Boolean>,
    isEmailError: MutableState<Boolean>,
    isPasswordError: MutableState<Boolean>,
    isConfirmPasswordError: MutableState<Boolean>,
    nameErrorMessage: MutableState<String>,
    emailErrorMessage: MutableState<String>,
    passwordErrorMessage: MutableState<String>,
    confirmPasswordErrorMessage: MutableState<String>,
    result: ValidationResult
) {
    // The string keys must match the keys SignUpValidator puts in result.errors, or that field
    // would always show as clear.
    listOf(
        Triple("userName", isNameError, nameErrorMessage),
        Triple("email", isEmailError, emailErrorMessage),
        Triple("password", isPasswordError, passwordErrorMessage),
        Triple("confirmPassword", isConfirmPasswordError, confirmPasswordErrorMessage)
    ).forEach { (key, isError, message) ->
        isError.value = key in result.errors
        message.value = result.errors[key] ?: ""
    }
}
