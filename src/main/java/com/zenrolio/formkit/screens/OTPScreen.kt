/*
 * Shows the screen where a user types a one-time code into four single-character boxes and presses
 * Verify, which passes the joined code, the user id and the sign-up flag to OtpSubmitAction along
 * with the view model. Results come back through three LiveData values on MainViewModel, observed
 * as Compose state. Effects copy those values into local state: an error shows a toast and is
 * cleared from the view model, and a success is handled by a disposable effect chosen by
 * isUserSignUp. Loading, success, error and network state are handed to the helpers as
 * MutableState holders, so the helpers and the screen read and write the same values. The boxes
 * pass focus forward as they fill and backward on backspace when empty.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.WindowManager
import android.widget.Toast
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.ResendOTP
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.PasswordReset
import com.zenrolio.formkit.model.UserResponse
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * userId is passed to the submit, resend and password-reset success helpers. isUserSignUp decides
 * which success effect is installed and is also passed to the submit and resend actions.
 */
@Composable
fun OTPScreen(
    navController: NavController,
    mainViewModel: MainViewModel,
    userId: String,
    isUserSignUp: Boolean
) {
    // The holder is kept as well as the delegate because the helpers take the MutableState itself;
    // a write through either one changes the same state. Success, error and network state follow
    // the same pattern.
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val successResponseState = remember { mutableStateOf<VerifySuccess?>(null) }
    var successResponse by successResponseState
    // successStateHolder is the State object itself, which is handed to the success helpers.
    // successState reads its current value and is the key for the effects below.
    val successStateHolder = mainViewModel.verifySuccessLiveData.observeAsState()
    val successState by successStateHolder
    var passwordResetResponse by remember { mutableStateOf<PasswordReset?>(null) }
    val passwordResetState by mainViewModel.forgotPasswordLiveData.observeAsState()
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val userDetails = currentBackStackEntry?.arguments?.getParcelable<UserResponse>("userDetails")
    val context = LocalContext.current
    val errorBodyState = remember { mutableStateOf<ErrorClass?>(null) }
    var errorBody by errorBodyState
    val errorState by mainViewModel.errorBody.observeAsState()
    var isError by remember { mutableStateOf(false) }
    val noNetworkState = remember { mutableStateOf(false) }
    var noNetwork by noNetworkState
    var errorMessage by remember { mutableStateOf("") }

    // Each box owns one string. Destructuring yields the value and its setter, so each setter can
    // go to OtpChar and to the resend handler. combinedOtp is rebuilt on every recomposition:
    // boxes "1","2","3","4" give "1234". An empty box simply drops out, so two filled boxes give a
    // two-character code.
    val (otp1, setOtp1) = remember { mutableStateOf("") }
    val (otp2, setOtp2) = remember { mutableStateOf("") }
    val (otp3, setOtp3) = remember { mutableStateOf("") }
    val (otp4, setOtp4) = remember { mutableStateOf("") }
    val combinedOtp = otp1 + otp2 + otp3 + otp4
    var otpText by remember { mutableStateOf("") }

    // These four requesters link the boxes through focusRequester and focusProperties below.
    val (item1, item2, item3, item4) = FocusRequester.createRefs()

    // After the first tap the back image is disabled, so a quick double tap cannot pop the back
    // stack twice.
    var isClicked by remember { mutableStateOf(false) }

    Surface(modifier = Modifier.background(Color.White).fillMaxSize()) {
        SetStatusBarColor(Color.White)
        // SideEffect runs after every successful composition. It sets the window to resize for the
        // soft keyboard, so the boxes and the button stay in view. Because of the as? cast, a
        // context that is not an Activity does nothing.
        SideEffect {
            (context as? Activity)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(15.dp))
            Row(
                modifier = Modifier.padding(30.dp),
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_back_white),
                    contentDescription = null,
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null, // no ripple effect
                        enabled = !isClicked
                    ) {
                        isClicked = true
                        navController.popBackStack()
                    }
                )
            }

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Image(painter = painterResource(id = R.drawable.ic_otp), contentDescription = null)
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                // One Text with two spans: "Verify your" in black, then " Identity" in the app's
                // blue, both 25 sp bold.
                Text(
                    text = buildAnnotatedString {
                        withStyle(style = SpanStyle(
                            color = Color.Black, fontSize = 25.sp, fontWeight = FontWeight.Bold
                        )
                        ) {
                            append("Verify your")
                        }
                        withStyle(
                            style = SpanStyle(
                                color = colorResource(R.color.blue),
                                fontSize = 25.sp,
                                fontWeight = FontWeight.Bold
                            )
                        ) { append(" Identity") }
                    }
                )
            }
            Text(
                "Please enter the OTP we have sent you on your registered email address.",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // next and previous tell moveFocus where to go from this box. The first box names
                // itself as previous, so a backspace there keeps focus in place.
                OtpChar(
                    text = otp1, onTextChange = setOtp1,
                    modifier = Modifier
                        .focusRequester(item1)
                        .focusProperties {
                            next = item2
                            previous = item1
                        })
                OtpChar(
                    text = otp2, onTextChange = setOtp2,
                    modifier = Modifier
                        .focusRequester(item2)
                        .focusProperties {
                            next = item3
                            previous = item1
                        })
                OtpChar(
                    text = otp3, onTextChange = setOtp3,
                    modifier = Modifier
                        .focusRequester(item3)
                        .focusProperties {
                            next = item4
                            previous = item2
                        })
                OtpChar(
                    text = otp4, onTextChange = setOtp4,
                    modifier = Modifier
                        .focusRequester(item4)
                        .focusProperties {
                            // The last box names itself as next, so filling it keeps focus on it
                            // rather than moving on.
                            previous = item3
                            next = item4
                        })

            }
            // Keyed on the observed error, so it runs once for each new error value. A null value
            // is ignored.
            LaunchedEffect(key1 = errorState) {
                errorState?.let {
                    errorBody = it
                    errorMessage = it.toString()
                    isError = true
                }
            }
            // This runs during composition. The toast appears, loading ends so Verify is enabled
            // again, and the view-model error is cleared. isError then flips back to false, so the
            // block does not run again on the next recomposition.
            if (isError) {
                isLoading = false
                Toast.makeText(context, "Invalid OTP.", Toast.LENGTH_LONG).show()
                mainViewModel.clearError()
                // The error is used up once shown, so a later result does not report it again.
                errorBody = null
                isError = !isError
                otpText = ""
            }
            // Copies each non-null success into successResponse, which the success helpers receive
            // as successResponseState.
            LaunchedEffect(key1 = successState) {
                successState?.let {
                    successResponse = it
                }
            }
            // Keeps the last non-null password-reset result in local state.
            LaunchedEffect(key1 = passwordResetState) {
                passwordResetState?.let {
                    passwordResetResponse = it
                }
            }
            LaunchedEffect(key1 = passwordResetState) {
            }
            // Sign-up and password reset install different success effects. Both are keyed on
            // successState, so each new success value disposes the old effect and runs the new
            // one. Each helper returns a function that is applied to the DisposableEffectScope and
            // yields the effect's result.
            if (isUserSignUp) {
            DisposableEffect(key1 = successState) {
                // Runs when successState changes, and acts only once the boxes hold some OTP.
                // LiveData hands its last value to a new observer, so a leftover success value
                // seen on entering the screen with empty boxes does nothing. A verified sign-up
                // replaces this screen with Login.
                OtpDisposeEffect(
                    successStateHolder, successResponseState, combinedOtp, navController,
                    context, isLoadingState, errorBodyState
                )(this)
            }
            }
            // The second argument is the enabled flag, so Verify is off while isLoading is true.
            // The helper returns a function that the click calls with no arguments. combinedOtp is
            // the value captured in this composition, and it stays current because every box
            // change recomposes the screen.
            ButtonComponent(
                value = "Verify",
                !isLoading
            ) {
                // Only send the OTP when the device has an internet connection; the sign-up and
                // the password-reset codes are verified by their own calls.
                OtpSubmitAction(
                    context, combinedOtp, isUserSignUp, mainViewModel, userId, navController,
                    isLoadingState, noNetworkState
                )()
            }
            if (!isUserSignUp) {
                // For a password reset a verified code replaces this screen with the new-password
                // screen (reset_password_screen/{id}/false).
                DisposableEffect(key1 = successState) {
                    // The helper receives combinedOtp and userId as they stand in this
                    // composition, with the shared success, loading and error holders.
                    OtpVerifyEffect(
                        successStateHolder, successResponseState, combinedOtp, navController,
                        userId, context, isLoadingState, errorBodyState
                    )(this)
                }
            }
            // Spacing between the Verify button and the resend link.
            Spacer(modifier = Modifier.height(20.dp))
            ResendOTP(onResend = {
                // A resend reports its success through the same value as a verify, so the boxes
                // are emptied first: with no code typed that success does not leave the screen.
                setOtp1(""); setOtp2(""); setOtp3(""); setOtp4("")
                // Sign-up and password reset resend through their own calls.
                ResendOtpAction(context, isUserSignUp, mainViewModel, userId, noNetworkState)(true)
            })
            // noNetworkState is passed to both the submit and the resend helpers. Dismissing the
            // popup sets it back to false, which removes the popup on the next recomposition.
            if (noNetwork) {
                ErrorPop("Network unavailable.") {
                    noNetwork = false
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Decorative artwork at the foot of the column.
                Image(
                    painter = painterResource(id = R.drawable.otp_design),
                    contentDescription = null
                )
            }

        }
    }
}

/**
 * A single 61 dp box that accepts at most one character. It moves focus forward when it holds text
 * and moves back on backspace when empty. The caller owns the text, and the modifier it passes in
 * supplies the focus order.
 */
@Composable
fun OtpChar(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Matches any string without a tab character, and an empty string matches too. A typed tab
    // therefore never lands in the box and is handled as a focus move instead.
    val regex = remember { Regex("^[^\\t]*$") }
    val focusManager = LocalFocusManager.current

    // Jump to the next box once this one has a digit
    LaunchedEffect(key1 = text) {
        // Keyed on text, so it fires once per change. For example, typing 5 into box two moves
        // focus to box three, while clearing a box moves nothing here.
        if (text.isNotEmpty()) {
            focusManager.moveFocus(focusDirection = FocusDirection.Next)
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        TextField(
            value = text, onValueChange = {
                if (it.length <= 1) {
                    // Edits longer than one character are dropped whole. Pasting "1234" into a box
                    // leaves it unchanged, and typing a second digit into a filled box is ignored
                    // rather than replacing the first.
                    if (it.isEmpty() || it.matches(regex)) {
                        onTextChange(it)
                    }
                }
            },
            modifier = modifier
                .width(61.dp)
                .height(61.dp)
                .onKeyEvent {
                    // Tab moves forward on key-down only, so a single press moves focus once
                    // rather than again on key-up.
                    if (it.key == Key.Tab && it.type == KeyEventType.KeyDown) {
                        focusManager.moveFocus(FocusDirection.Next)
                    }
                    // Only a box that is already empty moves back. The backspace that deletes a
                    // box's digit therefore leaves focus where it is, and the next backspace moves
                    // to the previous box.
                    if (text.isEmpty() && it.key == Key.Backspace) {
                        focusManager.moveFocus(FocusDirection.Previous)
                    }
                    // Returning false leaves the event unconsumed, so the text field still handles
                    // it; for example, a backspace still deletes the digit.
                    false
                }
                .background(
                    color = colorResource(id = R.color.add_attachment),
                    shape = RoundedCornerShape(5.dp)
                ),

            textStyle = LocalTextStyle.current.copy(
                fontSize = 28.sp,
                textAlign = TextAlign.Center
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.Black,
                unfocusedTextColor = Color.Black,
                focusedContainerColor = colorResource(id = R.color.add_attachment),
                unfocusedContainerColor = colorResource(id = R.color.add_attachment),
                unfocusedIndicatorColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedLeadingIconColor = Color.Transparent,
                selectionColors = TextSelectionColors(
                    handleColor = Color.Transparent,
                    backgroundColor = colorResource(id = R.color.add_attachment)
                )
            )

        )

    }
}

@Composable
@Preview(showBackground = true)
private fun DefaultPreview() {
    // Builds the screen for the IDE preview with a fresh NavController, a directly constructed
    // MainViewModel, an empty user id and the sign-up path.
    val navController = rememberNavController()
    val viewModel = MainViewModel()
    OTPScreen(
        navController = navController,
        mainViewModel = viewModel,
        userId = "",
        isUserSignUp = true
    )
}
