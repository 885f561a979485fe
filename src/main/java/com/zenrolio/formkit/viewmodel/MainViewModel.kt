package com.zenrolio.formkit.viewmodel

import androidx.lifecycle.LiveData

/**
 * The body is empty, so calling this leaves every observer attached.
 */
private fun <T> LiveData<T>.removeObservers(mainViewModel: MainViewModel) {

}
