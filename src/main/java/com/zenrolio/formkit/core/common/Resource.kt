package com.zenrolio.formkit.core.common

/** based on type of response, handle in ui accordingly */
sealed class Resource<T>(val data: T? = null, val message: String? = null) {  // T refers  the data we get from api
    /**
     * Success sets only data, so message stays null; branch on the subclass rather than null
     * checks.
     */
    class Success<T>(data: T) : Resource<T>(data = data)
    /**
     * Error may still carry data alongside the message.
     */
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message = message)
    class Loading<T>(data: T? = null) : Resource<T>(data) //if loading no need to put data, that's why it's null
}
