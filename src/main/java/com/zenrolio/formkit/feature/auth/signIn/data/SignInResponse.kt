/*
 * Sign-in reply body that Gson fills from the service's JSON response.
 */
package com.zenrolio.formkit.feature.auth.signIn.data

import com.zenrolio.formkit.model.SignInResponseData

data class SignInResponse(
    val code: Int,
    val context: String?,
    val `data`: SignInResponseData,
    val success: Boolean
)
