/*
 * Models a login outcome: Success holds any parsed payload, while Error keeps the whole Retrofit
 * Response.
 */
package com.zenrolio.formkit.api

import com.zenrolio.formkit.model.ErrorClass
import retrofit2.Response

sealed class LoginResponse<T> {
    data class Success(val data: Any?) : LoginResponse<Any>()
    data class Error(val data: Response<Any>) : LoginResponse<ErrorClass>()
}
