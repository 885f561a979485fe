package com.zenrolio.formkit.data

import android.content.Context
import com.zenrolio.formkit.model.UserResponse

/**
 * The session: every value is kept as a string in the app's SharedPreferences.
 */
class PreferencesManager(context: Context) {
    private val sharedPreferences = context.getSharedPreferences("formkit_preferences", Context.MODE_PRIVATE)

    fun saveData(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getData(key: String, defaultValue: String): String =
        sharedPreferences.getString(key, defaultValue) ?: defaultValue

    // The account a sign-up made; its session keys come with the login that follows.
    fun saveUser(user: UserResponse) {
        saveData("userId", user.data.user.id)
        saveData("userName", user.data.user.name)
        saveData("email", user.data.user.email)
    }
}
