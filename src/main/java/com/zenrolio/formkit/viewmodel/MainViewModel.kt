/*
 * Holds the state behind the login, sign-up, OTP, profile and form screens and forwards each user
 * action to UserRepository. Every network method except loggingOut launches in viewModelScope and
 * branches on the ApiResponse. On Success it re-serialises response.data with Gson and parses it
 * into a model, which it keeps in a LiveData, passes to a callback, or both. On Error it parses
 * the data as ErrorClass into the shared errorBody. Typed login and sign-up text lives in two
 * StateFlows changed through the setter methods, and the clear methods set chosen LiveData back to
 * null.
 */
package com.zenrolio.formkit.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.zenrolio.formkit.api.ApiResponse
import com.zenrolio.formkit.api.VerificationResult
import com.zenrolio.formkit.model.EachFormClass
import com.zenrolio.formkit.model.EditUserDetails
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.FeedbackClass
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.model.FormResult
import com.zenrolio.formkit.model.GetNotifications
import com.zenrolio.formkit.model.GoogleLoginClass
import com.zenrolio.formkit.model.LoginDetails
import com.zenrolio.formkit.model.PasswordReset
import com.zenrolio.formkit.model.SignInResponseData
import com.zenrolio.formkit.model.SignUpDetails
import com.zenrolio.formkit.model.SingleFormResponse
import com.zenrolio.formkit.model.SupportClass
import com.zenrolio.formkit.model.UserRequest
import com.zenrolio.formkit.model.UserResponse
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.repository.UserRepository
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody
import unnamed.SaveFormResponse

class MainViewModel : ViewModel() {

    /**
     * A single repository instance per view model; every request below goes through it.
     */
    private val userRepository = UserRepository()
    /**
     * Each private MutableLiveData is paired with a public getter. Some getters expose it as
     * read-only LiveData, while several pairs below expose the MutableLiveData type itself, so
     * callers of those can also set them.
     */
    private val _createNewUserLiveData = MutableLiveData<UserResponse?>()
    val createNewUserLiveData: LiveData<UserResponse?> get() = _createNewUserLiveData
    /**
     * Set only by loginUser.
     */
    private val _loginUserLiveData = MutableLiveData<UserResponse?>()
    val loginUserLiveData: LiveData<UserResponse?> get() = _loginUserLiveData
    /**
     * Set only by forgotPassword, which parses the whole response into it.
     */
    private val _forgotPasswordLiveData = MutableLiveData<PasswordReset?>()
    val forgotPasswordLiveData: LiveData<PasswordReset?> get() = _forgotPasswordLiveData
    /**
     * Shared result slot for verifyNewUser, otpForgotPassword, resetPassword, resendOTP,
     * resendResetOTP and deleteForm. An observer cannot tell from the value which of these calls
     * set it.
     */
    private val _verifySuccessLiveData = MutableLiveData<VerifySuccess>()
    val verifySuccessLiveData: MutableLiveData<VerifySuccess> get() = _verifySuccessLiveData
    /**
     * Set by updateUser just before it calls back with "success".
     */
    private val _userDetailsLiveData = MutableLiveData<EditUserDetails>()
    val userDetailsLiveData: MutableLiveData<EditUserDetails> get() = _userDetailsLiveData
    private val _deactivateLiveData = MutableLiveData<SignInResponseData>()
    val deactivateLiveData: MutableLiveData<SignInResponseData> get() = _deactivateLiveData
    private val _feedbackLiveData = MutableLiveData<FeedbackClass>()
    val feedbackLiveData: MutableLiveData<FeedbackClass> get() = _feedbackLiveData
    private val _supportLiveData = MutableLiveData<SupportClass?>()
    val supportLiveData: MutableLiveData<SupportClass?> get() = _supportLiveData
    private val _googleLiveData = MutableLiveData<GoogleLoginClass?>()
    val googleLiveData: MutableLiveData<GoogleLoginClass?> get() = _googleLiveData
    /**
     * Compose state, so composables reading it recompose when createNewUser or forgotPassword
     * assigns it. Only this class can set it.
     */
    var userId by mutableStateOf("")
        private set
    /**
     * Filled by the Error branch of every launched request and emptied by clearError. It holds
     * only the most recent error, since each write replaces the last.
     */
    private val _errorBody = MutableLiveData<ErrorClass?>()
    val errorBody: LiveData<ErrorClass?> get() = _errorBody
    /**
     * All three fields start empty. The third is the slot that loginUser fills with its optional
     * fcm value when it builds LoginDetails.
     */
    private val _loginDetails = MutableStateFlow(LoginDetails("", "", ""))
    val logindetails: StateFlow<LoginDetails> get() = _loginDetails
    /**
     * Holds the sign-up form's username, email, password and confirmPassword, all starting empty.
     */
    private val _signUpDetails = MutableStateFlow(SignUpDetails("", "", "", ""))
    val signUpDetails: StateFlow<SignUpDetails> get() = _signUpDetails
    private val _verificationResult = MutableStateFlow<VerificationResult?>(null)
    val verificationResult: StateFlow<VerificationResult?> get() = _verificationResult
    /**
     * Filled by getForms and emptied by clearFormDetails.
     */
    private val _getFormLiveData = MutableLiveData<FormDataResponse?>()
    val getFormLiveData: MutableLiveData<FormDataResponse?> get() = _getFormLiveData
    /**
     * Filled by getEachForm, while the next pair is filled by getEachFormResponse.
     */
    private val _eachFormLiveData = MutableLiveData<EachFormClass?>()
    val eachFormLiveData: MutableLiveData<EachFormClass?> get() = _eachFormLiveData
    private val _singleFormResponseLiveData = MutableLiveData<SingleFormResponse?>()
    val singleFormResponseLiveData: MutableLiveData<SingleFormResponse?> get() = _singleFormResponseLiveData
    private val _saveFormLiveData = MutableLiveData<SaveFormResponse?>()
    val saveFormLiveData: MutableLiveData<SaveFormResponse?> get() = _saveFormLiveData
    /**
     * Holds the server-sorted list delivered by nameSort.
     */
    private val _sortFormLiveData = MutableLiveData<List<FormResult>>()
    val sortFormLiveData: MutableLiveData<List<FormResult>> get() = _sortFormLiveData

    private val _notiLiveData = MutableLiveData<GetNotifications?>()
    val notiLiveData: MutableLiveData<GetNotifications?> get() = _notiLiveData

    /**
     * Assigns a new copy rather than mutating the current value, because a StateFlow emits only
     * when a value unequal to the current one is assigned.
     */
    fun onEmailChanged(email: String) {
        _loginDetails.value = _loginDetails.value.copy(email = email)
    }

    fun onPasswordChanged(password: String) {
        _loginDetails.value = _loginDetails.value.copy(password = password)
    }

    /**
     * Checks only that both fields are non-empty and enforces no format, so email "a" with
     * password "b" passes.
     */
    fun loginValidation(): Boolean {
        return _loginDetails.value.email.isNotEmpty() && _loginDetails.value.password.isNotEmpty()
    }

    fun onUsernameEntered(username: String) {
        _signUpDetails.value = _signUpDetails.value.copy(username = username)
    }

    fun onEmailEntered(email: String) {
        _signUpDetails.value = _signUpDetails.value.copy(email = email)
    }

    fun onPasswordEntered(password: String) {
        _signUpDetails.value = _signUpDetails.value.copy(password = password)
    }

    fun onConfirmPassword(password: String) {
        _signUpDetails.value = _signUpDetails.value.copy(confirmPassword = password)
    }

    /**
     * Passes when all four sign-up fields are non-empty. It does not compare the two passwords;
     * passwordCheck() does that.
     */
    fun signUpValidation(): Boolean {
        return _signUpDetails.value.username.isNotEmpty() &&
                _signUpDetails.value.password.isNotEmpty() &&
                _signUpDetails.value.email.isNotEmpty() &&
                _signUpDetails.value.confirmPassword.isNotEmpty()
    }

    /**
     * Plain equality of the two typed passwords. This no-argument overload is local, while
     * passwordCheck(userId, password, callback) asks the server.
     */
    fun passwordCheck(): Boolean {
        return _signUpDetails.value.confirmPassword == _signUpDetails.value.password
    }

    fun isEmailValid(email: String): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The lookaheads require at least one digit and one ASCII letter, then .{8,} requires 8 or
     * more characters. "abc12345" passes, while "12345678" fails for lack of a letter. It applies
     * the same rule as the top-level isPasswordValid used by SignUpValidator.
     */
    fun isPasswordValid(password: String): Boolean {
        val passwordPattern = "^(?=.*[0-9])(?=.*[a-zA-Z]).{8,}$".toRegex()
        return password.matches(passwordPattern)
    }

    /**
     * Registers the user. On Success it parses the body as UserResponse into createNewUserLiveData
     * and copies the nested data.user.id into userId.
     */
    fun createNewUser(name: String, email: String, password: String): String {
        // viewModelScope runs on the main dispatcher and is cancelled when the view model is
        // cleared. Setting LiveData.value inside it is therefore allowed, and an unfinished
        // request stops with the view model.
        viewModelScope.launch {
            try {
                when (val response =
                    userRepository.registerUser(UserRequest(name, email, password))) {
                    is ApiResponse.Success -> {
                        // response.data is turned back into JSON and parsed as UserResponse,
                        // converting whatever object the repository returned into the typed model
                        // whose field names match. The same round trip recurs in every branch
                        // below.
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        // Set before userId is read, because the id is taken from this LiveData's
                        // value on the next statement.
                        _createNewUserLiveData.value =
                            gson.fromJson(jsonString, UserResponse::class.java)
                        // toString() on a null chain gives the text "null", so a body without
                        // data.user.id leaves userId as "null" rather than empty.
                        userId =
                            _createNewUserLiveData.value?.data?.user?.id.toString()
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        // The error body is parsed as ErrorClass and stays in errorBody until
                        // clearError or the next error replaces it.
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)

                    }
                }

            } catch (e: Exception) {

            }
        }
        return userId
    }

    /**
     * Sends the OTP for the given id; a Success body lands in verifySuccessLiveData.
     */
    fun verifyNewUser(id: String, otp: String): Boolean {
        viewModelScope.launch {
            try {
                when (val response = userRepository.verifyUser(id, otp)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _verifySuccessLiveData.value =
                            gson.fromJson(jsonString, VerifySuccess::class.java)

                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return true
    }

    /**
     * Checks the OTP for the forgot-password flow. Its results share verifySuccessLiveData with
     * sign-up verification.
     */
    fun otpForgotPassword(id: String, otp: String, navController: NavController): Boolean {
        viewModelScope.launch {
            try {
                when (val response = userRepository.forgotOTPVerification(id, otp)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _verifySuccessLiveData.value =
                            gson.fromJson(jsonString, VerifySuccess::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
        return true
    }

    /**
     * Sets the new password for id and reports through verifySuccessLiveData or errorBody.
     */
    fun resetPassword(id: String, password: String): Boolean {
        viewModelScope.launch {
            try {
                when (val response = userRepository.resetPassword(id, password)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _verifySuccessLiveData.value =
                            gson.fromJson(jsonString, VerifySuccess::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return true
    }

    /**
     * Logs in with the optional fcm value. API errors go to errorBody, while serverError(true) is
     * called only when the request or parsing throws.
     */
    fun loginUser(email: String, password: String, fcm: String?, serverError: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {

                when (val response =
                    userRepository.loginUser(LoginDetails(email, password, fcm))) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _loginUserLiveData.value =
                            gson.fromJson(jsonString, UserResponse::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
                serverError(true)
            }
        }
    }

    /**
     * Requests a reset code for the email. On Success it stores the reply, takes the user id from
     * it and moves to the OTP screen.
     */
    fun forgotPassword(email: String, navController: NavController) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.forgotPassword(email)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        // The whole response is parsed here, not only its data
                        val jsonString = gson.toJson(response)
                        _forgotPasswordLiveData.value = gson.fromJson(
                            jsonString, PasswordReset::class.java
                        )
                        // The id sits at data.data.id because the wrapper was parsed too. A
                        // missing id gives userId the text "null".
                        userId = forgotPasswordLiveData.value?.data?.data?.id.toString()
                        // The current screen is popped first so the OTP screen takes its place.
                        // With userId "42", the route is Screen.OTPScreen.route + "/42/false".
                        navController.popBackStack()
                        navController.navigate(
                            Screen.OTPScreen.route + "/${userId}/" + false
                        )

                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends the subscription token and hands the raw JSON of the Success body to callback. On
     * Error, callback is not called.
     */
    fun subscribe(token: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.subscription(token)) {
                    is ApiResponse.Success -> {
                        callback(Gson().toJson(response.data))
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends the profile changes, with image optional. callback receives "success" after
     * userDetailsLiveData is set, or "error" on an API error or a thrown exception.
     */
    fun updateUser(
        id: String,
        token: String,
        email: String,
        name: String,
        image: File?,
        callback: (String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                when (val response =
                    userRepository.updateUserName(id, token, email, name, image)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _userDetailsLiveData.value =
                            gson.fromJson(jsonString, EditUserDetails::class.java)
                        callback("success")
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                        callback("error")
                    }
                }

            } catch (e: Exception) {
                callback("error")
            }
        }
    }

    /**
     * Deactivates the account and posts the reply, parsed as SignInResponseData, to
     * deactivateLiveData.
     */
    fun deactivateUser(id: String, token: String) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.deactivateUser(id, token)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _deactivateLiveData.value =
                            gson.fromJson(jsonString, SignInResponseData::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Sends feedback text; the parsed reply goes to feedbackLiveData.
     */
    fun feedBack(id: String, token: String, feedback: String) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.feedback(id, token, feedback)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _feedbackLiveData.value =
                            gson.fromJson(jsonString, FeedbackClass::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Requests a fresh sign-up OTP. The reply overwrites verifySuccessLiveData, just as
     * verifyNewUser does.
     */
    fun resendOTP(id: String): Boolean {
        viewModelScope.launch {
            try {
                when (val response = userRepository.resendOTP(id)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _verifySuccessLiveData.value =
                            gson.fromJson(jsonString, VerifySuccess::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
        return true
    }

    /**
     * Works like resendOTP but calls the repository's resendResetOTP for the password-reset code.
     */
    fun resendResetOTP(id: String): Boolean {
        viewModelScope.launch {
            try {
                when (val response = userRepository.resendResetOTP(id)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _verifySuccessLiveData.value =
                            gson.fromJson(jsonString, VerifySuccess::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
        return true
    }

    /**
     * Sends a support message; the parsed reply goes to supportLiveData.
     */
    fun support(id: String, token: String, support: String) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.support(id, token, support)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _supportLiveData.value =
                            gson.fromJson(jsonString, SupportClass::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * The repository takes name before email, so the arguments are reordered in the call. The
     * parsed reply goes to googleLiveData, which clearGoogleUser resets to null.
     */
    fun googleSignIn(email: String, name: String, googleId: String, image: String, fcm: String) {
        viewModelScope.launch {
            try {
                when (val response =
                    userRepository.googleLogin(name, email, googleId, image, fcm)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _googleLiveData.value =
                            gson.fromJson(jsonString, GoogleLoginClass::class.java)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Uploads a prepared form body and passes the reply's message text to callback.
     */
    fun saveForm(token: String, requestBody: RequestBody, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.saveForm(token, requestBody)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        // saveFormLiveData returns _saveFormLiveData itself, so the value set
                        // through it is what the callback line reads. A null message reaches
                        // callback as the text "null".
                        saveFormLiveData.value =
                            gson.fromJson(jsonString, SaveFormResponse::class.java)
                        callback("${_saveFormLiveData.value?.message}")
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Fetches the form list. The parsed FormDataResponse is both stored and passed to callback,
     * and callback gets null on an API error or a thrown exception.
     */
    fun getForms(token: String, callback: (FormDataResponse?) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.getForms(token)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        val refine =
                            gson.fromJson(jsonString, FormDataResponse::class.java)
                        _getFormLiveData.value = refine
                        callback(refine)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                        callback(null)
                    }
                }

            } catch (e: Exception) {
                callback(null)
            }
        }
    }

    /**
     * Asks the server for forms sorted by sortBy and passes the resulting list to callback. A body
     * that is not a JSON array throws while being parsed as Array<FormResult>, which sends null to
     * callback through the catch.
     */
    fun nameSort(token: String, sortBy: String, callback: (List<FormResult>?) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.nameSort(token, sortBy)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        val refine =
                            gson.fromJson(jsonString, Array<FormResult>::class.java).toList()
                        _sortFormLiveData.value = refine
                        callback(refine)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                        callback(null)
                    }
                }
            } catch (e: Exception) {
                callback(null)
            }
        }
    }

    /**
     * Cancels the subscription for id and passes the raw JSON of the reply to callback.
     */
    fun unSubscribe(token: String, id: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.unSubscribe(token, id)) {
                    is ApiResponse.Success -> {
                        callback(Gson().toJson(response.data))
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Fetches one form by formId. The parsed EachFormClass is stored, and the same JSON text is
     * also passed to callback.
     */
    fun getEachForm(token: String, formId: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.getEachForm(token, formId)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _eachFormLiveData.value =
                            gson.fromJson(jsonString, EachFormClass::class.java)
                        callback(jsonString)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Like getEachForm, but for the responses to that form, stored as SingleFormResponse.
     */
    fun getEachFormResponse(token: String, formId: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.getEachFormResponse(token, formId)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _singleFormResponseLiveData.value =
                            gson.fromJson(jsonString, SingleFormResponse::class.java)
                        callback(jsonString)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Needs no token; passes the raw JSON of the link reply to callback.
     */
    fun getLink(formId: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {

                when (val response = userRepository.getLink(formId)) {
                    is ApiResponse.Success -> {
                        callback(Gson().toJson(response.data))
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }


            } catch (e: Exception) {
            }
        }
    }

    /**
     * Passes the raw JSON of the notifications reply to callback without storing it in
     * notiLiveData.
     */
    fun getNotification(token: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.getNotification(token)) {
                    is ApiResponse.Success -> {

                        callback(Gson().toJson(response.data))

                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Server-side password check for userId, separate from the local passwordCheck() overload.
     * callback gets the reply as raw JSON.
     */
    fun passwordCheck(userId: String, password: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {

                when (val response = userRepository.passwordCheck(userId, password)) {
                    is ApiResponse.Success -> {

                        callback(Gson().toJson(response.data))
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }


            } catch (e: Exception) {
            }
        }
    }

    /**
     * Changes the password for id and passes the raw JSON reply to callback.
     */
    fun changePassword(id: String, password: String, callback: (String) -> Unit) {
        viewModelScope.launch {
            try {

                when (val response = userRepository.changePassword(id, password)) {
                    is ApiResponse.Success -> {
                        callback(Gson().toJson(response.data))
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    fun editEachForm(
        token: String,
        formId: String,
        requestBody: RequestBody?,
        callback: (String) -> Unit
    ) {
        viewModelScope.launch {
            try {
                when (val response =
                    userRepository.editEachForm(token, requestBody ?: return@launch, formId)) {
                    is ApiResponse.Success -> {
                        callback(Gson().toJson(response.data))
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Deletes form id. The reply is parsed twice, giving one VerifySuccess for callback and an
     * equal but separate one for verifySuccessLiveData. callback gets null on an API error.
     */
    fun deleteForm(token: String, id: String, callback: (VerifySuccess?) -> Unit) {
        viewModelScope.launch {
            try {
                when (val response = userRepository.deleteForm(token, id)) {
                    is ApiResponse.Success -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        val refine =
                            gson.fromJson(jsonString, VerifySuccess::class.java)
                        _verifySuccessLiveData.value =
                            gson.fromJson(jsonString, VerifySuccess::class.java)
                        callback(refine)
                    }

                    is ApiResponse.Error -> {
                        val gson = Gson()
                        val jsonString = gson.toJson(response.data)
                        _errorBody.value = gson.fromJson(jsonString, ErrorClass::class.java)
                        callback(null)
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs logOut inside runBlocking, so the calling thread waits until it finishes. It returns
     * logOut's Boolean, or false if it throws.
     */
    fun loggingOut(refreshToken: String): Boolean {
        var endFlag = false
        try {
            endFlag = runBlocking { userRepository.logOut(refreshToken) }
        } catch (e: Exception) {
            endFlag = false
        }
        return endFlag
    }

    /**
     * Sets errorBody to null, so observers receive null in place of the last error.
     */
    fun clearError() {
        _errorBody.value = null
    }

    fun clearFormDetails() {
        _getFormLiveData.value = null
    }

    fun clearNewUser() {
        _createNewUserLiveData.value = null
    }

    fun clearGoogleUser() {
        _googleLiveData.value = null
    }

    /**
     * verifySuccessLiveData is shared by six methods, so this clears a result from whichever of
     * them ran last.
     */
    fun clearVerifyData() {
        _verifySuccessLiveData.value = null
    }
}

private fun <T> LiveData<T>.removeObservers(mainViewModel: MainViewModel) {

}
