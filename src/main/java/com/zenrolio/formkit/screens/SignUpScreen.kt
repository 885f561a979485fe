/*
 * Renders the sign-up form as a Compose screen: a blue header with an image, heading and
 * description, then a white card with four input fields, a terms checkbox and a Sign Up button.
 * Pressing the button runs SignUpValidator over the inputs and maps each error key onto a
 * per-field flag and message. Only when there are no errors and the box is ticked does it call
 * mainViewModel.createNewUser and disable the button. The view model's createNewUserLiveData and
 * errorBody are observed as state and drive effects: errors open an ErrorPop dialog, and a created
 * user goes to SignUpResponseEffect together with shared state holders. Tapping the terms text
 * opens a bottom sheet with TermsAndConditionsScreen.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.CheckBoxComponent
import com.zenrolio.formkit.components.ClickableTextComponentForLogin
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.ErrorText
import com.zenrolio.formkit.components.HeadingComponent
import com.zenrolio.formkit.components.NormalTextComponent
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.UserResponse
import com.zenrolio.formkit.model.NewUser
import com.zenrolio.formkit.utils.SignUpValidator
import com.zenrolio.formkit.utils.ValidationResult
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are experimental
 * Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignUpScreen(
    navController : NavController,
    mainViewModel: MainViewModel
) {

    // accessing the colors from the colors resource file
    SetStatusBarColor(colorResource(id = R.color.light_blue))

    // creating the rememberable variables

    var isDialog by remember { mutableStateOf(false) }
    // The MutableState object is kept as well as the delegate because SignUpResponseEffect
    // receives the holder itself and can write the flag from outside this function. While true,
    // the Sign Up button is disabled.
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    // Kept as a holder for the same reason as isLoadingState. The response effect reads the
    // created user through it.
    val createdUserState = remember { mutableStateOf<UserResponse?>(null) }
    var createdUser : UserResponse? by createdUserState
    // Also handed to SignUpResponseEffect as a holder. The errorBody effect below overwrites it
    // with each observed error.
    val errorResponseState = remember { mutableStateOf<ErrorClass?>(null) }
    var errorResponse: ErrorClass? by errorResponseState
    val context : Context = LocalContext.current
    // Remembered so the manager is built once while this screen stays composed, not on every
    // recomposition.
    val preferencesManager: PreferencesManager = remember {
        PreferencesManager(context)
    }
    // observeAsState with no initial value yields null until the LiveData emits. The holder goes
    // to SignUpResponseEffect, and the delegated value keys the two effects below.
    val newCreatedUserState = mainViewModel.createNewUserLiveData.observeAsState()
    val newCreatedUser by newCreatedUserState
    // Null until the view model posts an error. Both error dialogs call mainViewModel.clearError()
    // when dismissed.
    val errorBody by mainViewModel.errorBody.observeAsState()




    // Gates the error dialog block at the end of the scaffold. Only the errorBody effect sets it,
    // and only a dialog dismissal clears it.
    var isDialogError by remember { mutableStateOf(false) }

    // Variables for Inputs
    var userName by remember { mutableStateOf(value = "") }
    var email by remember { mutableStateOf(value = "") }
    var confirmPassword by remember { mutableStateOf(value = "") }
    // Message and code copied from the last non-null ErrorClass. A null message becomes "" and a
    // null code becomes 0, which later falls into the server-message branch.
    var errorDialog by remember { mutableStateOf("") }
    var isChecked by remember { mutableStateOf(value = false) }
    var password by remember { mutableStateOf(value = "") }
    var error by remember { mutableStateOf(0) }
    var showErrorDialog by remember { mutableStateOf(false) }

    // Each flag turns the matching field red and shows its message. A flag is set only by
    // showErrorUi and cleared by typing in that field.
    var isUserNameError by remember { mutableStateOf(false) }
    var isEmailError by remember { mutableStateOf(false) }
    var isPasswordError by remember { mutableStateOf(false) }
    var isConfirmPasswordError by remember { mutableStateOf(false) }
    // Set only on a button press. It is true when all fields validate but the box is unticked, and
    // false when the press goes on to the network call.
    var notChecked by remember { mutableStateOf(false) }

    // Opens the terms bottom sheet. It is set by tapping the checkbox text and cleared by the
    // sheet's dismiss request.
    var showsheet by remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()


    // The message texts are read only while the matching flag is true, so a stale text stays
    // hidden once its flag is cleared.
    var userNameError by remember { mutableStateOf("") }
    var emailError by remember { mutableStateOf("") }
    var passwordError by remember { mutableStateOf("") }
    var confirmPasswordError by remember { mutableStateOf("") }

    // Clears every field error flag and message
    fun resetErrorUi() {
        isUserNameError = false
        isEmailError = false
        isPasswordError = false
        isConfirmPasswordError = false
        userNameError = ""
        emailError = ""
        passwordError = ""
        confirmPasswordError = ""
    }

    // Shows the validation errors on the matching fields
    fun showErrorUi(result: ValidationResult) {
        // Resetting first stops errors from an earlier press from lingering. For example, if the
        // first press flags email and the second flags only password, email ends up cleared.
        resetErrorUi()
        for ((key, value) in result.errors) {
            // Any key other than these four strings is ignored, so it produces no message on
            // screen.
            when (key) {
                "userName" -> {
                    isUserNameError = true
                    userNameError = value
                }
                "email" -> {
                    isEmailError = true
                    emailError = value
                }
                "password" -> {
                    isPasswordError = true
                    passwordError = value
                }
                "confirmPassword" -> {
                    isConfirmPasswordError = true
                    confirmPasswordError = value
                }
            }
        }
    }


    // Main Screen Scaffold
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Header band sharing the light_blue status bar colour, with fixed spacers and a
            // 171×195 dp image above the heading and description.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)  // Smaller height for image section
                    .background(color = colorResource(id = R.color.light_blue)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            )
            {

                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {

                    Spacer(Modifier.height(14.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {

                        Image(
                            painter = painterResource(R.drawable.signup_img),
                            contentDescription = "",
                            modifier = Modifier
                                .height(171.dp)
                                .width(195.dp)
                        )

                    }

                    Spacer(Modifier.height(14.dp))

                    HeadingComponent(stringResource(R.string.sign_up))

                    Spacer(Modifier.height(17.dp))

                    NormalTextComponent(stringResource(R.string.signup_description))

                    Spacer(Modifier.height(23.dp))


                }



            }

            // The light_blue background behind a white column with only its top corners rounded
            // (30 dp) gives the form its card look.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.light_blue))
                    .fillMaxHeight(0.60f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(30.dp, 30.dp, 0.dp, 0.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // User Name Input

                    Spacer(Modifier.height(14.dp))

                    // Typing clears only this field's flag, so its message hides right away. The
                    // message string itself stays until the next press.
                    TextFieldVisible(
                        placeholder = "Name",
                        value = userName,
                        isError = isUserNameError,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next
                        ),
                        onValueChange = {
                            userName = it
                            isUserNameError = false
                        }
                    )

                    if (isUserNameError) ErrorText(userNameError)

                    Spacer(Modifier.height(14.dp))
                    TextFieldVisible(
                        placeholder = "Email",
                        value = email,
                        isError = isEmailError,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        ),
                        onValueChange = {
                            email = it
                            isEmailError = false
                        }
                    )

                    if (isEmailError) ErrorText(emailError)

                    Spacer(Modifier.height(14.dp))
                    // Both password inputs use TextFieldPasswordVisible and the Password keyboard
                    // type. The confirm field ends with ImeAction.Done where the other three use
                    // Next.
                    TextFieldPasswordVisible(
                        placeholder = "Password",
                        value = password,
                        isError = isPasswordError,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Next
                        ),
                        onValueChange = {
                            password = it
                            isPasswordError = false
                        }
                    )

                    if (isPasswordError) ErrorText(passwordError)

                    Spacer(Modifier.height(14.dp))
                    TextFieldPasswordVisible(
                        placeholder = "Confirm Password",
                        value = confirmPassword,
                        isError = isConfirmPasswordError,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        onValueChange = {
                            confirmPassword = it
                            isConfirmPasswordError = false
                        }
                    )
                    if (isConfirmPasswordError) ErrorText(confirmPasswordError)


                    // The component reports its tick state through the isChecked callback. The
                    // local isChecked only mirrors what it last reported and starts as false.
                    CheckBoxComponent(
                        text = stringResource(R.string.terms_and_conditions),
                        onTextClick = { showsheet = true },
                        isChecked = { isChecked = it }
                    )


                    // Ticking the box alone does not hide this hint. It goes only when a later
                    // press passes validation with the box ticked.
                    if (notChecked) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Text(
                                text = "Please Agree to our Terms and Conditions.",
                                color = colorResource(R.color.error_border),
                                fontSize = 10.sp
                            )

                        }
                    }

                    // Sign Up Button
                    Spacer(Modifier.height(5.dp))
                    // Validation runs before the checkbox test, so field errors show even with the
                    // box unticked. The terms hint appears only once all fields pass. Example: all
                    // fields valid and box unticked gives notChecked = true and no request. Ticked
                    // gives isLoading = true and the button stays disabled until a response
                    // arrives.
                    ButtonComponent(
                        value = "Sign Up",
                        enabled = !isLoading,
                        onBtnClicked = {
                            val result = SignUpValidator().validate(NewUser(userName, email, password, confirmPassword))
                            showErrorUi(result)
                            if (result.errors.isEmpty()) {
                                if (isChecked) {
                                    notChecked = false
                                    isLoading = true
                                    // Only the first password is sent; confirmPassword is used
                                    // only for validation.
                                    mainViewModel.createNewUser(userName, email, password)
                                } else {
                                    notChecked = true
                                }
                            }
                        }
                    )

                    Spacer(Modifier.height(15.dp))

                    // Replaces sign-up with Login.
                    ClickableTextComponentForLogin { LoginNavigationListener(navController)(it) }

                    Spacer(Modifier.height(14.dp))


                }

            }

        }

        // Keyed on the observed user, so it copies each new emission into createdUser, which
        // SignUpResponseEffect reads through its holder.
        LaunchedEffect(newCreatedUser) {
            createdUser = newCreatedUser
        }

        // Keyed on the observed error, so each new value re-runs this block. A null error only
        // clears errorResponse. A non-null one fills the dialog text and code, opens the dialog
        // and re-enables the Sign Up button.
        LaunchedEffect(errorBody) {
            errorResponse = errorBody
            errorResponse?.let {
                errorDialog = it.message ?: ""
                error = it.code ?: 0
                isDialogError = true
                isLoading = false
            }
        }

        // Runs again each time the observed created user changes. A null value does nothing. A
        // created account replaces sign-up with its OTP screen (otp_screen/{id}/true), where the
        // e-mailed code verifies it.
        DisposableEffect(newCreatedUser) {
            // SignUpResponseEffect returns a function that is invoked with this
            // DisposableEffectScope, and its result is the effect's disposal result. Passing
            // holders rather than values lets it read the latest user and write isLoading and
            // errorResponse.
            SignUpResponseEffect(
                newCreatedUserState, createdUserState, preferencesManager, context,
                navController, isLoadingState, errorResponseState
            )(this)
        }

        // Runs on each recomposition while the flag is true. Code 500 shows a fixed message, and
        // every other code, including 0 from a null code, shows the server message. Both dismiss
        // handlers call clearError before closing the dialog.
        if (isDialogError) {
            isLoading = false
            if (error == 500) {
                ErrorPop("Verification for this email was incomplete.Please try signing in with another account") {
                    mainViewModel.clearError()
                    isDialogError = false
                }
                isLoading = false
            } else {
                ErrorPop(errorDialog) {
                    mainViewModel.clearError()
                    isDialogError = false
                }
                isLoading = false
            }
        }

        // The sheet is built only while showsheet is true. Dismissing it resets the flag, and its
        // content is TermsAndConditionsScreen with the same NavController and true.
        if (showsheet) {
            ModalBottomSheet(
                onDismissRequest = { showsheet = false },
                modifier = Modifier.fillMaxSize()
            ) {
                TermsAndConditionsScreen(navController, true)
            }
        }

    }
}

@Preview
@Composable
fun SignUpScreenPreview() {
    // The preview builds a fresh NavController and constructs MainViewModel directly.
    SignUpScreen(rememberNavController(), MainViewModel())
}
