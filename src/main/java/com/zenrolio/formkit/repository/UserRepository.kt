/*
 * Turns each ApiService endpoint into a suspend call that returns an ApiResponse instead of a raw
 * Retrofit Response. Every method except logOut follows one path: optionally prefix the token with
 * "Bearer ", call the service, then map the outcome. A successful response with a body becomes
 * Success, and a successful response without a body becomes a locally built Error. A failed
 * response has its error body parsed by Gson into ErrorClass, with a fixed "Unknown error" as the
 * fallback. The only shared state is the Retrofit-built service, created once per repository
 * instance, and logOut reports only whether its call succeeded.
 */
package com.zenrolio.formkit.repository

import com.zenrolio.formkit.api.ApiResponse
import com.zenrolio.formkit.api.ApiService
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.LoginDetails
import com.zenrolio.formkit.model.UserRequest
import com.zenrolio.formkit.utils.Constants
import com.google.gson.Gson
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Keeps no session state: every token and id arrives as an argument, so callers must pass the
 * current token on each call.
 */
class UserRepository {

    /**
     * Built eagerly when the repository is constructed, so each new UserRepository builds its own
     * Retrofit client. Retrofit rejects a base URL that does not end in "/", so a bad
     * Constants.BASE_URL fails here at construction rather than on the first request. Response
     * bodies are decoded with Gson through the converter factory.
     */
    private val apiService: ApiService = Retrofit.Builder()
        .baseUrl(Constants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    /**
     * Sends the sign-up request object as given and returns the server's reply untouched inside
     * Success; no field of the reply is read or checked here.
     */
    suspend fun registerUser(userRequest: UserRequest): ApiResponse<Any> {
        val response = apiService.signup(userRequest)
        // isSuccessful is true only for HTTP codes 200 to 299; any other code, for example 409 or
        // 500, takes the error branch.
        return if (response.isSuccessful) {
            // A 2xx reply can still have a null body, for example a 204; that case becomes an
            // Error rather than a Success holding null.
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            // The try covers only reading and parsing the error body. An exception thrown by the
            // apiService call itself, such as a network failure, is not caught here and propagates
            // to the caller.
            try {
                // string() consumes the error body, so it can be read only once and nothing else
                // may read it afterwards.
                val errorBody = response.errorBody()?.string()
                // Gson maps JSON fields onto ErrorClass by name. A body that is not valid JSON,
                // such as an HTML error page, throws and ends up in the catch below.
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                // Any failure while reading or parsing yields the same generic ErrorClass, so the
                // server's HTTP status is not kept on this path.
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Sends the id together with the code the user entered. A rejected code comes back through the
     * error branch carrying whatever ErrorClass the server sends.
     */
    suspend fun verifyUser(id: String, otp: String): ApiResponse<Any> {
        val response = apiService.verify(id, otp)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * The login reply is returned raw; extracting tokens or user ids from it is left to the
     * caller.
     */
    suspend fun loginUser(loginDetails: LoginDetails): ApiResponse<Any> {
        // Because the body type is Any, Gson decodes JSON objects into LinkedTreeMap and numbers
        // into Double, so callers reading fields from Success must cast or re-parse. For example,
        // {"id":5} arrives as a map whose "id" value is 5.0.
        val response: Response<Any> = apiService.login(loginDetails)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Takes only the email and sends no token.
     */
    suspend fun forgotPassword(email: String): ApiResponse<Any> {
        val response = apiService.forgotPassword(email)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Has the same id-and-code shape as verifyUser but calls the forgot-password verification
     * endpoint, so the two are not interchangeable.
     */
    suspend fun forgotOTPVerification(id: String, otp: String): ApiResponse<Any> {
        val response = apiService.oTPVerifyForgotPassword(id, otp)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Sends the new password exactly as given; this class performs no length or match check.
     */
    suspend fun resetPassword(id: String, password: String): ApiResponse<Any> {
        val response = apiService.resetPassword(id, password)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Both the user id and the token are plain Strings, so the named arguments below keep them
     * from being swapped.
     */
    suspend fun getUserDetails(userId: String, token: String): ApiResponse<Any> {
        // The caller passes the bare token. A token that already starts with "Bearer " would be
        // sent as "Bearer Bearer abc".
        val bearerToken = "Bearer $token"
        val response = apiService.getUser(authorization = bearerToken, id = userId)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Reads subscription data for whoever owns the token; no user id is sent.
     */
    suspend fun subscription(token: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.subscription(authorization = bearerToken)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Updates profile fields in one multipart request. The email and name are always sent, and the
     * image is sent only when a file is given.
     */
    suspend fun updateUserName(
        userID: String,
        token: String,
        email: String,
        name: String,
        image: File?
    ): ApiResponse<Any> {
        val bearerToken = "Bearer $token"

        // When image is null, imagePart is also null and is passed on as null to
        // editUserWithImage.
        val imagePart = image?.let {
            val requestFile = it.asRequestBody("image/*".toMediaTypeOrNull())
            // The part is named "image" and carries only the file's own name; for example,
            // /cache/avatar.jpg is sent with the filename avatar.jpg.
            MultipartBody.Part.createFormData("image", it.name, requestFile)
        }

        val emailPart = email.toRequestBody("text/plain".toMediaTypeOrNull())
        val namePart = name.toRequestBody("text/plain".toMediaTypeOrNull())

        // All arguments are named, so the declared order of editUserWithImage's parameters does
        // not matter here.
        val response = apiService.editUserWithImage(
            authorization = bearerToken,
            id = userID,
            email = emailPart,
            name = namePart,
            imageFile = imagePart
        )

        return if (response.isSuccessful) {
            // This method alone uses a distinct empty-body message, which lets a caller tell an
            // empty profile-edit reply from the other empty replies.
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Username-Edit Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Uses the same token-and-id pair as getUserDetails. The reply is passed through without
     * changing any local state.
     */
    suspend fun deactivateUser(userId: String, token: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.deactivateUser(authorization = bearerToken, id = userId)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Sends the message as the feedback argument under the caller's bearer token.
     */
    suspend fun feedback(userId: String, token: String, message: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.feedBackResponse(
            authorization = bearerToken,
            feedback = message
        )
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }


    /**
     * Has the same shape as feedback but calls the support endpoint, with the message as its
     * support argument.
     */
    suspend fun support(userId: String, token: String, message: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"

        val response = apiService.supportResponse(
            authorization = bearerToken,
            support = message
        )
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Requests a new sign-up code for the given id and needs no token.
     */
    suspend fun resendOTP(userId: String): ApiResponse<Any> {
        val response = apiService.resendOTP(id = userId)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * This is the forgot-password counterpart of resendOTP; calling the wrong one targets the
     * other endpoint.
     */
    suspend fun resendResetOTP(userId: String): ApiResponse<Any> {
        val response = apiService.resendResetOTP(id = userId)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Sends profile data from a Google account without any token.
     */
    suspend fun googleLogin(
        name: String,
        email: String,
        googleId: String,
        image: String,
        fcm: String
    ): ApiResponse<Any> {
        // Always sent as true, so a caller cannot mark an account unverified through this method.
        val isVerified = true
        // Arguments follow the service's positional order, with email before name, which is the
        // reverse of this method's parameter order. Swapping them here would send the email as the
        // name.
        val response = apiService.googleLogin(email, name, googleId, image, isVerified, fcm)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * The body is built by the caller and forwarded untouched, so the caller chooses its media
     * type and content.
     */
    suspend fun saveForm(
        token: String,
        requestBody: RequestBody
    ): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.saveForm(authorization = bearerToken, requestBody = requestBody)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Sends no filter or sort parameter; nameSort is the variant that adds one.
     */
    suspend fun getForms(token: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.getForms(authorization = bearerToken)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * The id goes to deleteForms. Only the server's reply comes back, and no local list is updated
     * here.
     */
    suspend fun deleteForm(token: String, id: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.deleteForms(authorization = bearerToken, id = id)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Fetches one form by id. getEachFormResponse takes the same arguments but calls
     * getEachResponse instead.
     */
    suspend fun getEachForm(token: String, id: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.getEachForm(authorization = bearerToken, id = id)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Uses the token-and-id pair like getEachForm, and its reply is wrapped with the same
     * three-way mapping.
     */
    suspend fun getEachFormResponse(token: String, id: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.getEachResponse(authorization = bearerToken, id = id)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Works like saveForm, except that the id selects which existing form the caller-built body is
     * sent for.
     */
    suspend fun editEachForm(
        token: String,
        requestBody: RequestBody,
        id: String
    ): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.editEachForm(
            authorization = bearerToken,
            requestBody = requestBody,
            id = id
        )
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Sends the id and the new password without a token; calling passwordCheck first is left to
     * the caller.
     */
    suspend fun changePassword(id: String, password: String): ApiResponse<Any> {
        val response = apiService.changePassword(id, password)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Needs only an id and sends no token.
     */
    suspend fun getLink(id: String): ApiResponse<Any> {
        val response = apiService.getLink(id)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Nothing is cached, so each call asks the server again for the token owner's notifications.
     */
    suspend fun getNotification(token: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.getNotifications(authorization = bearerToken)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * The comparison happens on the server; this method only wraps the server's reply.
     */
    suspend fun passwordCheck(id: String, oldPassword: String): ApiResponse<Any> {
        val response = apiService.passwordCheck(id, oldPassword)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * sortBy is forwarded unchanged, so its accepted values are whatever the server understands.
     */
    suspend fun nameSort(token: String, sortBy: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.sortName(authorization = bearerToken, sortBy = sortBy)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * The id is passed as subscriptionId, so it must be a subscription id, not a user id.
     */
    suspend fun unSubscribe(token: String, id: String): ApiResponse<Any> {
        val bearerToken = "Bearer $token"
        val response = apiService.unSubscribe(authorization = bearerToken, subscriptionId = id)
        return if (response.isSuccessful) {
            response.body()?.let {
                ApiResponse.Success(it)
            } ?: ApiResponse.Error(ErrorClass(0, "Empty response body", ""))
        } else {
            try {
                val errorBody = response.errorBody()?.string()
                ApiResponse.Error(Gson().fromJson(errorBody, ErrorClass::class.java))
            } catch (e: Exception) {
                ApiResponse.Error(ErrorClass(0, "Unknown error", ""))
            }
        }
    }

    /**
     * Unlike the other methods, this one returns only a Boolean. The reply body and any error body
     * are discarded, and the refresh token is sent without a bearer header.
     */
    suspend fun logOut(refreshToken: String): Boolean {
        val response = apiService.logOut(refreshToken = refreshToken)
        // Returns true for any 2xx code. An exception thrown by the call is not caught and reaches
        // the caller instead of producing false.
        return response.isSuccessful
    }
}
