/*
 * Base ViewModel with a toast-message LiveData that subclasses post to and views observe
 * read-only.
 */
package com.zenrolio.formkit.core.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    var _toastMsg = MutableLiveData<String>()

    fun toastMessagesLiveData(): LiveData<String> = _toastMsg
}
