/*
 * Abstracts the sign-in call: a JSON body goes in, and Retrofit's raw Response comes out, whether
 * it succeeded or not.
 */
package com.zenrolio.formkit.core.domain.repository

import com.zenrolio.formkit.feature.auth.signIn.data.SignInResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body

interface AuthApiRepository {
    suspend fun signIn(
        @Body jsonObject: JsonObject
    ) : Response<SignInResponse>

}
