/*
 * Declares the backend's HTTP endpoints for Retrofit, covering sign-up, login, OTP verification
 * and password reset, profile edits, form create, read, edit, delete and sort, form responses,
 * notifications, support, feedback and subscriptions. Every method is a suspend function returning
 * Response<Any>, so a non-2xx status comes back as a Response rather than an exception, and the
 * body is left untyped for the caller to convert. Calls that need a signed-in user take the
 * authorization header as an argument each time, so no state is kept here; the auth calls and
 * getLink send no header. Form create and edit bodies arrive as prebuilt RequestBody values, so
 * encoding them is the caller's job.
 */
package com.zenrolio.formkit.api

import com.zenrolio.formkit.model.LoginDetails
import com.zenrolio.formkit.model.UserRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ApiService {
    @POST("auth/signup")
    suspend fun signup(
        @Body params: UserRequest
    ): Response<Any>


    @POST("auth/login")
    suspend fun login(
        @Body params: LoginDetails
    ): Response<Any>

    @FormUrlEncoded
    @POST("auth/check-password")
    suspend fun passwordCheck(
        @Field("userId") userId: String,
        @Field("oldPassword") oldPassword: String,
    ): Response<Any>

    @FormUrlEncoded
    @POST("auth/change-password")
    suspend fun changePassword(
        @Field("userId") userId: String,
        @Field("password") password: String,
    ): Response<Any>


    /**
     * isVerified is sent as the string form of the Boolean, true or false, alongside the Google
     * profile fields.
     */
    @FormUrlEncoded
    @POST("auth/google-signup")
    suspend fun googleLogin(
        @Field("email") email: String,
        @Field("name") name: String,
        @Field("googleId") googleId: String,
        @Field("image") image: String,
        @Field("isVerified") isVerified: Boolean,
        @Field("fcmToken") fcmToken: String
    ): Response<Any>

    /**
     * The id fills the path segment and the OTP goes in the form body; Retrofit URL-encodes the
     * path value.
     */
    @POST("auth/verify/{id}")
    @FormUrlEncoded
    suspend fun verify(
        @Path("id") id: String,
        @Field("otp") otp: String,
    ): Response<Any>

    @POST("auth/resend/{id}")
    suspend fun resendOTP(
        @Path("id") id: String,
    ): Response<Any>

    @POST("auth//resend-reset/{id}")
    suspend fun resendResetOTP(
        @Path("id") id: String,
    ): Response<Any>

    @GET("user/{id}")
    suspend fun getUser(
        @Header("authorization") authorization: String,
        @Path("id") id: String,
    ): Response<Any>

    @PATCH("user/{id}")
    @Multipart
    suspend fun editUserWithImage(
        @Header("authorization") authorization: String,
        @Path("id") id: String,
        @Part("email") email: RequestBody,
        @Part("name") name: RequestBody,
        @Part imageFile: MultipartBody.Part?,
    ): Response<Any>

    /**
     * Same path and HTTP method as the multipart edit but form-encoded, for an edit sent without
     * any file part; Kotlin tells the two overloads apart by their parameter types.
     */
    @PATCH("user/{id}")
    @FormUrlEncoded
    suspend fun editUserWithImage(
        @Header("authorization") authorization: String,
        @Path("id") id: String,
        @Field("email") email: String,
        @Field("name") name: String,
    ): Response<Any>

    @POST("auth/forgot-password")
    @FormUrlEncoded
    suspend fun forgotPassword(
        @Field("email") email: String,
    ): Response<Any>

    @POST("auth/verify-reset/{id}")
    @FormUrlEncoded
    suspend fun oTPVerifyForgotPassword(
        @Path("id") id: String,
        @Field("otp") otp: String,
    ): Response<Any>

    @POST("auth/reset-password/{id}")
    @FormUrlEncoded
    suspend fun resetPassword(
        @Path("id") id: String,
        @Field("password") password: String,
    ): Response<Any>

    @POST("auth/logout")
    @FormUrlEncoded
    suspend fun logOut(
        @Field("refreshToken") refreshToken: String,
    ): Response<Any>

    @GET("form")
    suspend fun getForms(
        @Header("authorization") authorization: String
    ): Response<Any>

    @POST("form")
    suspend fun saveForm(
        @Header("authorization") authorization: String,
        @Body requestBody: RequestBody,
    ): Response<Any>

    @GET("form/{id}")
    suspend fun getEachForm(
        @Header("authorization") authorization: String,
        @Path("id") id: String
    ): Response<Any>

    @DELETE("form/{id}")
    suspend fun deleteForms(
        @Header("authorization") authorization: String,
        @Path("id") id: String
    ): Response<Any>

    /**
     * The body comes before the path id here, so callers passing positional arguments must keep
     * this order.
     */
    @PATCH("form/{id}")
    suspend fun editEachForm(
        @Header("authorization") authorization: String,
        @Body requestBody: RequestBody,
        @Path("id") id: String,
    ): Response<Any>

    /**
     * sortBy is placed in the URL path, not a query, so each sort key yields its own request path
     * such as form/sort/<key>.
     */
    @GET("form/sort/{sortBy}")
    suspend fun sortName(
        @Header("authorization") authorization: String,
        @Path("sortBy") sortBy: String
    ): Response<Any>

    @DELETE("user/{id}")
    suspend fun deactivateUser(
        @Header("authorization") authorization: String,
        @Path("id") id: String
    ): Response<Any>

    @GET("notification")
    suspend fun getNotifications(
        @Header("authorization") authorization: String
    ): Response<Any>

    @GET("form-response/{id}")
    suspend fun getEachResponse(
        @Header("authorization") authorization: String,
        @Path("id") id: String,
    ): Response<Any>



    @POST("support")
    @FormUrlEncoded
    suspend fun supportResponse(
        @Header("authorization") authorization: String,
        @Field("support") support: String,
    ): Response<Any>
    @POST("feedback")
    @FormUrlEncoded
    suspend fun feedBackResponse(
        @Header("authorization") authorization: String,
        @Field("feedback") feedback: String,
    ): Response<Any>

    @GET("plans/link")
    suspend fun subscription(
        @Header("authorization") authorization: String
    ): Response<Any>

    @DELETE("subscription/{subscriptionId}")
    suspend fun unSubscribe(
        @Header("authorization") authorization: String,
        @Path("subscriptionId") subscriptionId: String,
    ): Response<Any>

    /**
     * Unlike the other form-response call, this one sends no authorization header.
     */
    @GET("form-response/link/{id}")
    suspend fun getLink(
        @Path("id") id: String,
    ): Response<Any>
}
