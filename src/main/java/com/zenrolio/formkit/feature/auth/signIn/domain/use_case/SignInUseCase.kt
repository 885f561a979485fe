/*
 * Turns one sign-in request into a cold Flow of Resource states: Loading first, then Success or
 * Error from the repository call, with all of it bounded by Constants.API_LOADING_TIME. HTTP,
 * network and JSON parse failures are caught and become Error messages instead of exceptions. If
 * the time limit passes, or a response has no usable body, the block yields null and a timeout
 * Error is emitted instead.
 */
package com.zenrolio.formkit.feature.auth.signIn.domain.use_case

import com.zenrolio.formkit.core.common.Constants
import com.zenrolio.formkit.core.common.Resource
import com.zenrolio.formkit.core.data.remote.dto.ErrorResponse
import com.zenrolio.formkit.core.domain.repository.AuthApiRepository
import com.zenrolio.formkit.feature.auth.signIn.data.SignInResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonObject
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

class SignInUseCase @Inject constructor(private val repository: AuthApiRepository) {

    operator fun invoke(jsonObject: JsonObject): Flow<Resource<SignInResponse>> = flow {
        emit(Resource.Loading())

        // The block returns null on timeout and on the explicit null returns below. Once any emit
        // completes, it yields a non-null Unit, so no timeout Error follows.
        val result = withTimeoutOrNull(Constants.API_LOADING_TIME) {
            try {
                val response = repository.signIn(jsonObject)
                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(Resource.Success(data = it))
                    } ?: return@withTimeoutOrNull null
                } else {
                    // Extract error message from the response body
                    val errorBody = response.errorBody() ?: return@withTimeoutOrNull null
                    // A body that is not ErrorResponse JSON, such as a gateway's page, is caught
                    // below as JsonParseException.
                    val errorResponse: ErrorResponse = Gson().fromJson(errorBody.charStream(), ErrorResponse::class.java)
                    errorBody.close()
                    emit(Resource.Error(errorResponse.message))
                }
            } catch (e: HttpException) {
                emit(Resource.Error(e.localizedMessage ?: "An unexpected error occurred"))
            } catch (e: IOException) {
                emit(Resource.Error("Couldn't reach server. Check your internet connection."))
            } catch (e: JsonParseException) {
                emit(Resource.Error("An unexpected error occurred"))
            }
        }

        // Null here also covers an empty success body or a missing error body, so both are
        // reported as a timeout too.
        if (result == null) {
            emit(Resource.Error("Timeout! Please try again."))
        }
    }

}
