/*
 * Effect body that reacts to the reset result. It copies the observed result into the screen's
 * holder. On success it replaces the current screen with login; on failure it toasts the stored
 * error message. Both outcomes clear the loading flag, and a null result changes nothing.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.navigation.Screen

internal class ResetResultEffect(

    private val successState: State<VerifySuccess?>,

    private val successResponse: MutableState<VerifySuccess?>,

    private val navController: NavController,

    private val context: Context,

    private val isLoading: MutableState<Boolean>,

    private val errorBody: MutableState<ErrorClass?>

) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {

        // This keeps the mutable holder in step with the observed value before branching on it.
        successResponse.value = successState.value

        successResponse.value?.apply {

            if (this.success) {

                // Popping before navigating means the reset screen is not left on the stack
                // beneath login.
                navController.popBackStack()

                navController.navigate(Screen.Login.route)

                isLoading.value = false

            } else {


                Toast.makeText(this@ResetResultEffect.context, errorBody.value?.message.toString(), Toast.LENGTH_LONG).show()

                isLoading.value = false

            }

        }

        // Returns a no-op result, because this effect registers nothing that needs releasing.
        return object : DisposableEffectResult {

            override fun dispose() { /* nothing to clean up */ }

        }

    }

}
