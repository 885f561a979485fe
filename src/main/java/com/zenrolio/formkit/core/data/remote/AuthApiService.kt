/*
 * Declares a suspending Retrofit POST that sends a JSON body and returns the sign-in result inside
 * a Response.
 */
package com.zenrolio.formkit.core.data.remote

import com.zenrolio.formkit.feature.auth.signIn.data.SignInResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApiService {

    @POST(SIGN_IN_URL)
    suspend fun signIn(@Body jsonObject: JsonObject): Response<SignInResponse>

    companion object {
        // Relative path, resolved against the Retrofit base URL.
        private const val SIGN_IN_URL = "auth/login"
    }
}
