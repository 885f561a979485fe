/*
 * Runs the sign-in use case on a JSON request body and turns each emitted Resource into LiveData
 * updates: the response payload on success, a loading flag while the request runs, and toast text
 * on failure. The flow is collected in viewModelScope, so collection stops when the ViewModel is
 * cleared.
 */
package com.zenrolio.formkit.feature.auth.signIn.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrolio.formkit.core.common.Resource
import com.zenrolio.formkit.core.presentation.BaseViewModel
import com.zenrolio.formkit.feature.auth.signIn.data.SignInResponse
import com.zenrolio.formkit.feature.auth.signIn.domain.use_case.SignInUseCase
import com.zenrolio.formkit.model.SignInResponseData
import com.google.gson.JsonObject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class SignInViewModel @Inject constructor(
    private val signInUseCase: SignInUseCase
) : BaseViewModel() {
    //SignIn
    var signInResponse: MutableLiveData<SignInResponseData?> = MutableLiveData()
    var signInResponseLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Each call starts a separate collection, so overlapping calls write to the same LiveData
     * fields in whatever order their resources arrive.
     */
    fun signIn(
        jsonObject: JsonObject
    ) {
            signInUseCase(
                jsonObject
            ).onEach { resource ->
                when (resource) {
                    is Resource.Success -> {
                        // A Success with null data posts nothing and shows no toast; only the
                        // loading flag is cleared below.
                        if(resource.data != null) {
                            if(resource.data.success) {
                                // Only the inner payload is posted, and that payload may itself be
                                // null.
                                signInResponse.postValue(resource.data.data)
                            }else{
                                // A response with success false shows its message as a toast,
                                // or the fixed text when it carries no data.
                                _toastMsg.postValue(resource.data.data?.message ?: "An unexpected error occurred")
                            }
                        }
                        signInResponseLoading.value = (false)
                    }

                    is Resource.Error -> {
                        signInResponseLoading.value = (false)
                        _toastMsg.postValue(
                            resource.message ?: "An unexpected error occurred"
                        )
                    }

                    is Resource.Loading -> {
                        // The flag is set with value rather than postValue, so observers see true
                        // at once; this works because viewModelScope collects on the main
                        // dispatcher.
                        signInResponseLoading.value = (true)
                    }
                }
            }.launchIn(viewModelScope)
    }
}
