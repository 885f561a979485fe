/*
 * Renders a password screen in one of two modes chosen by the reset flag. Without reset, the user
 * enters and confirms a new password, and Save checks the inputs locally, checks connectivity,
 * then calls the view model's resetPassword. With reset, a current-password field is added, and
 * Update hands every field and flag state holder to ResetPasswordScreenUpdateClick. Validation
 * results live in boolean states that drive red field borders and ErrorText lines, and typing into
 * a field clears that field's flags. Results return through two LiveData streams on MainViewModel:
 * errors open an ErrorPop and are cleared through clearError, and a success shows a toast and pops
 * the back stack.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.ErrorText
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * Builds the whole screen from local remembered state. userId goes unchanged to resetPassword and
 * to the update handler, and reset picks the mode once, at first composition.
 */
@Composable
fun ResetPasswordScreen(navController: NavController, mainViewModel: MainViewModel, userId: String, reset: Boolean) {

    // Several flags are kept as a named MutableState holder plus a delegated var over it. The
    // composable reads and writes through the var, while the holder object goes to
    // ResetPasswordScreenUpdateClick, so that code writes the same state and recomposes this
    // screen.
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val successResponseState = remember { mutableStateOf<VerifySuccess?>(null) }
    var successResponse by successResponseState
    // observeAsState yields null until the LiveData holds a value; each new emission recomposes
    // and re-keys the effects keyed on it further down.
    val successState by mainViewModel.verifySuccessLiveData.observeAsState()
    val context = LocalContext.current
    var errorBody by remember { mutableStateOf<ErrorClass?>(null) }
    val errorState by mainViewModel.errorBody.observeAsState()
    var isError by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    // The parameter is copied into remembered state with no key, so if the caller later passes a
    // different reset value to the same composition, the screen keeps the first mode.
    val reset by remember { mutableStateOf(reset) }
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val isCurrentEmptyState = remember { mutableStateOf(false) }
    var isCurrentEmpty by isCurrentEmptyState
    val isCurrentInvalidState = remember { mutableStateOf(false) }
    var isCurrentInvalid by isCurrentInvalidState
    val isNewEmptyState = remember { mutableStateOf(false) }
    var isNewEmpty by isNewEmptyState
    val isConfirmEmptyState = remember { mutableStateOf(false) }
    var isConfirmEmpty by isConfirmEmptyState
    val mismatchState = remember { mutableStateOf(false) }
    var mismatch by mismatchState
    val isInvalidPasswordState = remember { mutableStateOf(false) }
    var isInvalidPassword by isInvalidPasswordState
    val noNetworkState = remember { mutableStateOf(false) }
    var noNetwork by noNetworkState
    // Guards the back arrow: after the first tap the clickable is disabled, so a quick second tap
    // cannot pop a second back-stack entry.
    var isClicked by remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        SetStatusBarColor(Color.White)
        // SideEffect runs after every successful composition; the as? cast yields null for a
        // context that is not an Activity, and then the window is left unchanged.
        SideEffect {
            // dark status bar icons on the white background
            (context as? Activity)?.window?.let { window ->
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
            }
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // Drawn first, this full-size box places the blue shape at the bottom-right
                // corner, behind the scrolling column that follows.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.White),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.blue_shape),
                        contentDescription = null,
                        modifier = Modifier.height(400.dp),
                        contentScale = ContentScale.FillHeight
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    Row(
                        modifier = Modifier
                            .padding(30.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // indication = null removes the press ripple; this clickable overload
                        // takes the remembered interaction source alongside it.
                        Image(
                            painter = painterResource(id = R.drawable.ic_back_white),
                            contentDescription = null,
                            modifier =
                            Modifier
                                .clickable(
                                    remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = !isClicked
                                ) {
                                    isClicked = true
                                    navController.popBackStack()
                                }
                        )

                        if (!reset) {
                            // The arrow is measured first, so fillMaxWidth gives the title only
                            // the remaining width, and the text is centred within that span rather
                            // than across the whole row.
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth(), // Ensure the Text takes the full row width
                                text = "Forgot Password",
                                textAlign = TextAlign.Center,
                                fontSize = 20.sp,
                                color = Color.Black
                            )
                        } else {
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth(), // Ensure the Text takes the full row width
                                text = "Change Password",
                                textAlign = TextAlign.Center,
                                fontSize = 20.sp,
                                color = Color.Black
                            )
                        }
                    }
                    Box(

                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    )
                    {
                        val context = LocalContext.current
                        val imageLoader = ImageLoader.Builder(context)
                            .components {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    add(ImageDecoderDecoder.Factory())
                                } else {
                                    add(GifDecoder.Factory())
                                }
                            }
                            .build()

                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(300.dp),
                            painter = painterResource(id = R.drawable.reset_password_svg),
                            contentDescription = null,
                            contentScale = ContentScale.Fit
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))

                    // The current-password field exists only in reset mode. In this file its two
                    // flags are set only through the holders handed to the update handler, and
                    // editing the field clears both.
                    if (reset) {
                        TextFieldPasswordVisible(
                            placeholder = "Current Password",
                            value = oldPassword.value,
                            isError = (isCurrentEmpty || isCurrentInvalid),
                            onValueChange = {
                                oldPassword.value = it
                                isCurrentEmpty = false
                                isCurrentInvalid = false
                            },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),

                            )

                        // Empty takes precedence over invalid, so at most one message shows under
                        // each field; the new and confirm fields follow the same pattern.
                        if(isCurrentEmpty) {
                            ErrorText(message = "Please Enter your Current Password")
                        } else if(isCurrentInvalid) {
                            ErrorText(message = "Please Enter a valid Current Password")

                        }
                    }
                    Spacer(modifier = Modifier.height(14.dp))

                    TextFieldPasswordVisible(
                        placeholder = "New Password",
                        value = newPassword.value,
                        isError = isNewEmpty || isInvalidPassword,
                        onValueChange = {
                            newPassword.value = it
                            isNewEmpty = false
                            isInvalidPassword = false
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    )

                    if (isNewEmpty) {
                        ErrorText(message = "Please Enter your New Password")
                    } else if (isInvalidPassword) {
                        ErrorText(message = "Password must contain at least one uppercase letter, one lowercase letter, one number, and one special character.")
                    }

                    Spacer(modifier = Modifier.height(14.dp))

                    // Editing the confirmation clears mismatch at once, even if the new text still
                    // differs; the comparison runs again only on the next button press.
                    TextFieldPasswordVisible(
                        placeholder = "Confirm New Password",
                        value = confirmPassword.value,
                        isError = mismatch || isConfirmEmpty,
                        onValueChange = {
                            confirmPassword.value = it
                            mismatch = false
                            isConfirmEmpty = false
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    )

                    if (isConfirmEmpty) {
                        ErrorText(message = "Please confirm your new password")
                    } else if(mismatch) {
                        ErrorText(message = "Passwords do not match")
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // Save path: validation runs entirely in the click lambda and reassigns every
                    // flag on each press, so errors from an earlier press are replaced, not added
                    // to. Unlike Update, this button stays enabled while loading.
                    if (!reset) {
                        run {
                            // Each flag depends on the ones before it: isInvalidPassword can be
                            // true only for a non-empty password missing a character class, and
                            // mismatch only when the confirmation is non-empty. Example: 'abc12!'
                            // has no uppercase letter, so it is invalid; 'Abc12!' passes, since
                            // '!' is neither letter nor digit. A space also counts as the special
                            // character, and no minimum length is checked.
                            ButtonComponent(
                                value = "Save", enabled = true, onBtnClicked = {
                                    val password = newPassword.value
                                    isNewEmpty = password.isEmpty()
                                    isConfirmEmpty = confirmPassword.value.isEmpty()
                                    isInvalidPassword = !isNewEmpty && !(password.any { it.isUpperCase() } &&
                                            password.any { it.isLowerCase() } &&
                                            password.any { it.isDigit() } &&
                                            password.any { !it.isLetterOrDigit() })
                                    mismatch = !isConfirmEmpty && password != confirmPassword.value
                                    if (!isNewEmpty && !isConfirmEmpty && !isInvalidPassword && !mismatch) {
                                        val connectivityManager =
                                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                        // activeNetworkInfo is null when no network is active;
                                        // comparing with != true treats null and false alike, so
                                        // either case shows the pop-up instead of sending the
                                        // request.
                                        if (connectivityManager.activeNetworkInfo?.isConnected != true) {
                                            noNetwork = true
                                        } else {
                                            // Raised before the call; it returns to false only
                                            // when the error or success stream reports back.
                                            isLoading = true
                                            mainViewModel.resetPassword(userId, password)
                                        }
                                    }
                                }
                            )
                        }
                    } else {
                        // Disabled while isLoading so that a second request cannot be sent before
                        // the first resolves. The current password is checked first
                        // (passwordCheck) and only a right one leads to changePassword.
                        ButtonComponent(value = "Update", enabled = !isLoading) {
                            // The handler receives the field and flag holders rather than their
                            // current values; the trailing () invokes the function it returns
                            // immediately, inside this click.
                            ResetPasswordScreenUpdateClick(
                                context, oldPassword, newPassword, confirmPassword, mainViewModel,
                                userId, isCurrentEmptyState, isNewEmptyState, isConfirmEmptyState,
                                isCurrentInvalidState, isInvalidPasswordState, mismatchState,
                                isLoadingState, successResponseState, navController, noNetworkState
                            )()
                        }
                    }


                    if (noNetwork) {
                        // The pop-up stays while noNetwork is true; its dismiss handler is built
                        // from the same holder that the Save path sets.
                        ErrorPop("Network unavailable.", ResetPasswordScreenDismissNoNetwork(noNetworkState))
                    }

                    // Runs on first composition and each time the error LiveData changes. A
                    // non-null error copies its message and raises isError. A null one skips the
                    // let and leaves any shown pop-up alone. Both cases drop isLoading, which
                    // re-enables the Update button.
                    LaunchedEffect(errorState) {
                        errorBody = errorState
                        errorBody?.let {
                            errorMessage = it.message.toString()
                            isError = true
                        }
                        isLoading = false
                    }

                    // Each error, the Google-account one included, shows its message in a pop-up.
                    if (isError) {
                        // Dismissing only hides the pop-up; errorMessage keeps its text until the
                        // next error overwrites it.
                        ErrorPop(errorMessage) {
                            isError = false
                        }

                        // These calls sit in the composition body, so they repeat on every
                        // recomposition while the pop-up is visible, each time asking the view
                        // model to clear its error and holding isLoading at false.
                        mainViewModel.clearError()
                        isLoading = false
                    }

                    // Mirrors the success LiveData into local state, whose holder is also passed
                    // to the update handler; the onDispose below resets it.
                    LaunchedEffect(successState) {
                        successResponse = successState

                    }

                    // Keyed on successState: when the value changes, the previous onDispose runs
                    // before this body. Only a non-null value counts as success. It ends loading,
                    // clears the local error, shows a toast and leaves the screen with a single
                    // pop.
                    DisposableEffect(successState) {
                        if (successState != null) {
                            isLoading = false
                            errorBody = null
                            Toast.makeText(context, "Password updated successfully", Toast.LENGTH_SHORT).show()
                            navController.popBackStack()
                        }
                        onDispose {
                            // Also runs when the screen leaves composition, for example after the
                            // popBackStack above.
                            successResponse = null
                        }
                    }
                }
            }
        }
    }
}
/**
 * Renders twice, on the default device and on a Pixel C. reset is true, so both show the Change
 * Password layout with the current-password field, backed by a directly constructed view model.
 */
@Preview(name = "DefaultPreview")
@Preview(device = Devices.PIXEL_C)
@Composable
fun DefaultScreenPreviewReset() {
    ResetPasswordScreen(rememberNavController(), MainViewModel(), "", true)
}
