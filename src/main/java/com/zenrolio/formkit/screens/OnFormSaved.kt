package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import unnamed.SaveFormResponse

class OnFormSaved(
    private val saveFormResponse: MutableState<SaveFormResponse?>,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val isEditable: MutableState<Boolean>,
    private val formListDupe: Ref.ObjectRef<List<Any>>
) : (String)->Unit {

    override fun invoke(response: String) {
        val gson = Gson()
        saveFormResponse.value =
            gson.fromJson(
                response,
                SaveFormResponse::class.java
            )
        // Any answer stops loading. Only success locks editing; otherwise the snapshot is emptied,
        // which no form with a question matches, so the next tap sends the edit again.
        isLoading.value = false
        if (saveFormResponse.value?.success == true) {
            Toast.makeText(context, "Form edited sucessfully", Toast.LENGTH_SHORT).show()
            isEditable.value = false
        } else {
            formListDupe.element = emptyList()
        }
    }
}
