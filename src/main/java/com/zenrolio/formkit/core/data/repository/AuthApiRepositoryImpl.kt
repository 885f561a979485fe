/*
 * Implements the sign-in repository by passing the JSON body unchanged to the Retrofit auth
 * service and returning its raw Response, so the caller handles status codes and error bodies.
 */
package com.zenrolio.formkit.core.data.repository

import com.zenrolio.formkit.core.data.remote.AuthApiService
import com.zenrolio.formkit.core.domain.repository.AuthApiRepository
import com.zenrolio.formkit.feature.auth.signIn.data.SignInResponse
import com.google.gson.JsonObject
import javax.inject.Inject
import retrofit2.Response

class AuthApiRepositoryImpl @Inject constructor(
    private val apiService: AuthApiService
) : AuthApiRepository {

    override suspend fun signIn(jsonObject : JsonObject) : Response<SignInResponse>{
        return apiService.signIn(jsonObject = jsonObject)
    }

}
