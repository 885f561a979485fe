/*
 * Builds the password-reset screen, where the user types an email address and asks for a reset
 * code. Screen state lives in remembered MutableState values. Some are kept as holder objects so
 * they can be passed, not just their current values, to ForgotPasswordClick when the button is
 * tapped. The view model's errorBody and verifySuccessLiveData are observed as state, and effects
 * turn each new value into a popup, a message and a cleared loading flag. Dismissing a popup
 * clears the view model's data, so the same result can be shown again later.
 */
package com.zenrolio.formkit.screens

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.ErrorText
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.viewmodel.MainViewModel

@Composable
fun ForgotPasswordScreen(
    navController: NavController,
    mainViewModel: MainViewModel
) {
    // Each value that goes to ForgotPasswordClick is held twice: as a holder to pass along and as
    // a delegate for local reads. While isLoading is true the send button is disabled.
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val userEmailState = remember { mutableStateOf("") }
    var userEmail by userEmailState
    // Nothing in this composable sets this to true; the holder goes to the click handler, and
    // dismissing the "Network unavailable" popup sets it back to false.
    val noNetworkExceptionState = remember { mutableStateOf(false) }
    var noNetworkException by noNetworkExceptionState
    val context = LocalContext.current
    // Local copy of the view model's last error, written by the effect keyed on responseBody and
    // read by the DisposableEffect further down.
    var errorBody: ErrorClass? by remember { mutableStateOf(null) }
    val responseBody = mainViewModel.errorBody.observeAsState()
    // Gates the Dialog at the end of the Surface; only that dialog's callbacks reset it.
    var isError by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    // Copy of the view model's success value; here it is only used to decide when to clear the
    // loading flag.
    var verifySuccess: VerifySuccess? by remember { mutableStateOf(null) }
    val isEmailEmptyState = remember { mutableStateOf(false) }
    var isEmailEmpty by isEmailEmptyState
    val isInvalidEmailState = remember { mutableStateOf(false) }
    var isInvalidEmail by isInvalidEmailState
    val verifySuccessLiveData = mainViewModel.verifySuccessLiveData.observeAsState()
    // One-way flag: after the first tap the back arrow's clickable is disabled on the next
    // recomposition, so quick repeated taps can't navigate up more than once.
    var isClicked by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {

        // SideEffect runs after every successful recomposition, so the system bar colour is
        // re-applied each time, but only on API 21 and above.
        SideEffect {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setSystemBarsColor(context, Color.White)
            }
        }

        SetStatusBarColor(Color.White)

        // The outer Box stacks the decorative shape behind the scrolling content, since later
        // children draw on top of earlier ones.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.BottomEnd
            ) {
                // The shape is pinned to the bottom-end corner at a fixed 400dp height, with its
                // width following from FillHeight.
                Image(
                    painter = painterResource(id = R.drawable.blue_shape),
                    contentDescription = null,
                    modifier = Modifier.height(400.dp),
                    contentScale = ContentScale.FillHeight
                )
            }

            // The column scrolls vertically so content taller than the screen stays reachable.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 30.dp, vertical = 10.dp)
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_back_white),
                        contentDescription = null,
                        modifier = Modifier.clickable(indication = null,
                            enabled = !isClicked,
                            interactionSource = remember { MutableInteractionSource() }) {
                            isClicked = true
                            if (isClicked) {
                                navController.navigateUp()
                            }

                        }
                    )
                    Text(
                        text = "Forgot Password",
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center,
                        color = Color.Black,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp)
                    )
                }


                Box(
                    Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The decoder is chosen by API level: from API 28 the platform ImageDecoder
                    // path is used, below that Coil's GifDecoder, so the drawable can be decoded
                    // as an animated image on either.
                    val imageLoader = ImageLoader.Builder(context).components {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }.build()
                    // Size.ORIGINAL decodes the drawable at its own size rather than the box's
                    // size, and ContentScale.Fit then scales it into the 300dp-high slot.
                    val painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context)
                            .data(
                                data = R.drawable.forgot_password
                            ).size(Size.ORIGINAL)
                            .build(), imageLoader = imageLoader
                    )
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(300.dp),
                        contentScale = ContentScale.Fit
                    )
                }

                Text(
                    text = "Can't access your account?",
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth()
                )
                Text(
                    text = "No worries",
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    color = colorResource(id = R.color.blue),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.fillMaxWidth()
                )

                Text(
                    text = "Enter your email, and we'll send you a reset link to create a new password",
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    color = Color.Black,
                    maxLines = 2,

                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 30.dp, top = 30.dp, end = 30.dp)
                )
                // Validation runs only inside onValueChange. An untouched field shows no error,
                // and each edit rechecks the whole text and leaves at most one of the two flags
                // set.
                TextFieldVisible(
                    placeholder = "Email",
                    value = userEmail,
                    isError = isEmailEmpty || isInvalidEmail,
                    onValueChange = {
                        userEmail = it
                        val pattern = android.util.Patterns.EMAIL_ADDRESS

                        // Flag an empty address separately from a malformed one
                        if (userEmail.isEmpty()) {
                            isEmailEmpty = true
                            isInvalidEmail = false
                        } else {
                            if (pattern.matcher(userEmail).matches()) {
                                isEmailEmpty = false
                                isInvalidEmail = false
                            } else {
                                isInvalidEmail = true
                                isEmailEmpty = false
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    )
                )
                // Only one message is shown; the empty case is checked first.
                if (isEmailEmpty) {
                    ErrorText(message = "Please enter your Email address.")
                } else if (isInvalidEmail) {
                    ErrorText(message = "Please enter a valid email.")
                }
                Spacer(Modifier.height(20.dp))



                // Drives the server-error popup; it is set from the effect below and cleared by
                // the popup's dismiss callback.
                val showErrorPopup = remember { mutableStateOf(false) }
                // Keyed on the observed error value, so it reruns only when the view model
                // publishes a different value. A null value arrives when no error is stored or
                // after clearError.
                LaunchedEffect(key1 = responseBody.value) {
                    errorBody = responseBody.value
                    if (errorBody != null) {

                        // Shows the server's message.
                        errorMessage = errorBody!!.message
                        // The error answers the request in flight, so the popup opens and the
                        // send button takes taps again.
                        isLoading = false
                        if (!isLoading) {
                            showErrorPopup.value = true
                        }
                    } else {
                        // With no error stored, the message is emptied and the popup is hidden
                        // unless isError is set.
                        errorMessage = ""
                        if (!isError) {
                            showErrorPopup.value = false
                        }
                    }
                }
                // Render ErrorPop if showErrorPopup is true
                if (showErrorPopup.value) {
                    // Dismissing also clears the view model's error, so the same error shows again
                    // on a later failed try.
                    ErrorPop(msg = errorMessage, update = {
                        showErrorPopup.value = false
                        mainViewModel.clearError()
                    })
                }
                // Both this effect and the DisposableEffect below are keyed on the same success
                // value and both copy it into verifySuccess.
                LaunchedEffect(verifySuccessLiveData.value) {
                    verifySuccess = verifySuccessLiveData.value
                }

                // Clears the loading flag once either a success value or a stored error copy
                // exists, so the button can be tapped again after a response.
                DisposableEffect(verifySuccessLiveData.value) {

                    verifySuccess = verifySuccessLiveData.value
                    if (verifySuccess != null || errorBody != null) {
                        isLoading = false
                    }

                    // Nothing to release when the key changes or the screen leaves composition.
                    onDispose {

                    }


                }

                // The button stays disabled while isLoading is true, which stops a second request
                // from being sent before the effects above clear the flag.
                ButtonComponent(
                    value = "Send OTP",
                    onBtnClicked = {
                        // Checks the network, then the address (empty first, then its format),
                        // and sends the reset OTP; success opens the OTP screen.
                        ForgotPasswordClick(
                            context, mainViewModel, navController, userEmailState,
                            isEmailEmptyState, isInvalidEmailState, isLoadingState,
                            noNetworkExceptionState
                        )()
                    },
                    enabled = !isLoading
                )

                // Dismissing this popup only resets the local flag; no view model data is
                // involved.
                if (noNetworkException) {
                    ErrorPop(msg = "Network unavailable.", update = {
                        noNetworkException = false
                    })
                }
            }
        }


        // This block runs during composition: while isError holds, loading is cleared and a Dialog
        // is shown. Dismissing the dialog clears the flag and both view model results.
        if (isError) {
            isLoading = false
            Dialog(onDismissRequest = {
                isError = false
                mainViewModel.clearError()
                mainViewModel.clearVerifyData()
            }) {
                // Composing the dialog's content sets isError back to false and clears the view
                // model error, so the dialog is removed on the following recomposition.
                if (isError) {
                    isError = false
                    mainViewModel.clearError()
                }
            }
        }
    }
}

/**
 * Preview only: it builds a MainViewModel with its no-argument constructor and a fresh
 * NavController, so nothing from the running app is involved.
 */
@Preview
@Composable
fun DefaultScreenPreview() {
    ForgotPasswordScreen(
        rememberNavController(),
        MainViewModel()
    )
}
