/*
 * Wraps an API call result as Success or Error, each holding an untyped payload.
 */
package com.zenrolio.formkit.api

import com.zenrolio.formkit.model.ErrorClass

sealed class ApiResponse<out T> {
    data class Success(val data: Any?) : ApiResponse<Any>()
    data class Error(val data: Any?) : ApiResponse<ErrorClass>()
}
