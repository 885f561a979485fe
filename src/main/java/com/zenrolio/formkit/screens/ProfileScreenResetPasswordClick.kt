package com.zenrolio.formkit.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.zenrolio.formkit.navigation.Screen
import kotlin.jvm.internal.Ref

/**
 * Navigates to the reset-password screen with the user id and the reset flag as route arguments.
 */
internal class ProfileScreenResetPasswordClick(
    private val navController: NavController,
    private val reset: Ref.BooleanRef,
    private val userId: MutableState<String>,
) : () -> Unit {
    /**
     * Values are read at click time. For example, userId "42" with reset true appends "/42/true".
     */
    override fun invoke(): Unit { navController.navigate(Screen.ResetPasswordScreen.route + "/" + userId.value + "/" + reset.element); }
}
