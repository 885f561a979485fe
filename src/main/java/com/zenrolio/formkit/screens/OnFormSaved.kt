package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import unnamed.SaveFormResponse

class OnFormSaved(
    private val saveFormResponse: MutableState<SaveFormResponse?>,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val isEditable: MutableState<Boolean>
) : (String)->Unit {

    override fun invoke(response: String) {
        val gson = Gson()
        saveFormResponse.value =
            gson.fromJson(
                response,
                SaveFormResponse::class.java
            )
        // A null parse or a missing or false success leaves loading and editing unchanged; only
        // success stops loading and locks editing.
        if (saveFormResponse.value?.success == true) {
            Toast.makeText(context, "Form edited sucessfully", Toast.LENGTH_SHORT).show()
            isLoading.value = false
            isEditable.value = false
        }
    }
}
