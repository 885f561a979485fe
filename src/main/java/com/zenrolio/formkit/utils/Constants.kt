package com.zenrolio.formkit.utils

object Constants {
    /**
     * The backend's base URL, read at run time: the system property formkit.baseUrl, else the backend
     * stand-in on this machine. Keeps the trailing slash so relative endpoint paths are appended after it.
     */
    @JvmStatic
    var BASE_URL: String = System.getProperty("formkit.baseUrl") ?: "http://localhost:8080/api/"
    const val API_LOADING_TIME = 15000L

    /**
     * Counter labels shown before typing: zero used out of each limit.
     */
    const val MAX_CHARS_50 = "0/50"
    const val MAX_CHARS_150 = "0/150"
    const val MAX_CHARS_300 = "0/300"

    // Error Messages for Sign Up Validation
    const val ERROR_FULL_NAME = "Please enter your full name."
    /**
     * The 3 and 8 in these messages must stay equal to the length checks in SignUpValidator.
     */
    const val ERROR_FULL_NAME_LENGTH = "Please enter at least 3 characters."
    const val ERROR_EMAIL_EMPTY = "Please enter your email address."
    const val ERROR_EMAIL_INVALID = "Please enter a valid email."
    const val ERROR_PASSWORD_EMPTY = "Please enter your password."
    const val ERROR_PASSWORD_MIN_LENGTH = "Please input a password of at least 8 characters long."
    const val ERROR_PASSWORD_FORMAT = "Password must contain at least one uppercase letter, one lowercase letter, one number, and one special character."
    const val ERROR_CONFIRM_PASSWORD = "Please confirm your password."
    const val ERROR_PASSWORD_MISMATCH = "Passwords do not match."

    // Error Messages for API Calls
    const val ERROR_NO_INTERNET = "No Internet Connection."
    const val ERROR_API_TIMEOUT = "Timeout! Please try again."
    const val ERROR_API_REACH_SERVER = "Couldn't reach server. Check your internet connection."
    const val ERROR_API_UNEXPECTED = "An unexpected error occurred."

}
