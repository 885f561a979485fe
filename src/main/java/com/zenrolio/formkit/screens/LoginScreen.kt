/*
 * Draws the email/password and Google login screen in Compose and holds the helpers that run
 * Google sign-in. LoginScreen keeps its UI state in remembered MutableState holders and passes the
 * holder objects, not just their values, to helper functions so they can write results back.
 * MainViewModel LiveData is read through observeAsState, and keyed effects copy each new value
 * into local state or hand it to the result helpers. For Google sign-in, the button sets a flag,
 * an effect starts the sign-in intent, and the result callback calls onGoogleSignInSuccess, which
 * stores the account and asks MainViewModel to sign in.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.ErrorText
import com.zenrolio.formkit.components.ForgotPassword
import com.zenrolio.formkit.components.HeadingComponent
import com.zenrolio.formkit.components.NormalTextComponent
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.ClickableTextComponentForRegister
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.feature.auth.signIn.presentation.SignInViewModel
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.model.GoogleLoginClass
import com.zenrolio.formkit.model.GoogleSignInDetails
import com.zenrolio.formkit.model.UserResponse
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.zenrolio.formkit.R

/**
 * Reads the four stored Google fields, each defaulting to an empty string, and returns details
 * only when all four are non-empty; for example name "A", email "a@b", token "t" and an empty
 * imageUrl give null.
 */
fun getSavedGoogleSignInDetails(context: Context): GoogleSignInDetails? {
    val manager = PreferencesManager(context)
    val savedName = manager.getData("userName", "")
    val savedEmail = manager.getData("email", "")
    val savedIdToken = manager.getData("idToken", "")
    val savedImageUrl = manager.getData("imageUrl", "")

    return if (savedName.isNotEmpty() && savedEmail.isNotEmpty() && savedIdToken.isNotEmpty() && savedImageUrl.isNotEmpty()) {
        GoogleSignInDetails(savedName, savedEmail, savedIdToken, savedImageUrl)
    } else {
        null
    }
}

/**
 * Turns a picked Google account into a stored session and a backend sign-in call through
 * MainViewModel.googleSignIn; the screen learns the outcome only through
 * MainViewModel.googleLiveData.
 */
fun onGoogleSignInSuccess(context: Context, mainViewModel: MainViewModel,account: GoogleSignInAccount) {
    val idToken = account.idToken
    val displayName = account.displayName
    val email = account.email
    // photoUrl is nullable, and Kotlin's toString on a null value yields the text "null", so an
    // account without a photo passes that text rather than an empty string.
    val imageUrl = account.photoUrl.toString()
    // Retrieve the existing FCM token
    val manager=PreferencesManager(context)
    // The FCM token is read with an empty default and forwarded unchanged, so a missing token is
    // sent as an empty string.
    val fcm = manager.getData("fcm", "")


    // Both blocks require the same three non-null fields, so details are saved before googleSignIn
    // runs, and when any field is null neither step happens and no Google result reaches the
    // screen.
    if (displayName != null && idToken != null && email!=null) {
        // Save the sign-in details
        saveGoogleSignInDetails(
            context, displayName, email, idToken, imageUrl
        )
    }
    if (email!=null&&displayName != null && idToken != null) {
        // Sign in with the Google account through MainViewModel
        mainViewModel.googleSignIn(email,displayName, idToken, imageUrl, fcm)
    }
}

/**
 * Writes name, email and ID token under "userName", "email" and "idToken", the same keys
 * getSavedGoogleSignInDetails reads and LoginScreen loads into userName.
 */
fun saveGoogleSignInDetails(
    context: Context, displayName: String, email: String, idToken: String, imageUrl: String
) {
    val manager=PreferencesManager(context)
    manager.saveData("userName", displayName)
    manager.saveData("email", email)
    manager.saveData("idToken", idToken)
}


/**
 * Builds default sign-in options that also ask for the email and an ID token for the server client
 * ID in resources; onGoogleSignInSuccess needs that token to be non-null. The picker result comes
 * back in the launcher callback that LoginScreen registers.
 */
fun performGoogleSignIn(context: Context, launcher: ActivityResultLauncher<Intent>) {
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken(context.getString(R.string.google_cloud_server_client_id)).build()
    val googleSignInClient = GoogleSignIn.getClient(context, gso)
    val signInIntent = googleSignInClient.signInIntent
    launcher.launch(signInIntent)
}

/**
 * Login screen composable; MainViewModel sends the requests and publishes login, Google login,
 * form and error results as LiveData, while navController is used for the forgot-password and
 * sign-up links and is handed to the result helpers.
 */
@Composable
fun LoginScreen(navController: NavController,mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val uri = LocalUriHandler.current
    // errorBodyState is a local copy of the view model's error so LoginResultEffect can also
    // change it through the holder.
    val errorBodyState = remember { mutableStateOf<ErrorClass?>(null) }
    var errorBody by errorBodyState
    val errorState by mainViewModel.errorBody.observeAsState()
    var viewModel: SignInViewModel = hiltViewModel()
    val emailState = remember { mutableStateOf("") }
    var email by emailState
    val passwordState = remember { mutableStateOf("") }
    var password by passwordState

    // Validation states
    val isEmailEmptyState = remember { mutableStateOf(false) }
    var isEmailEmpty by isEmailEmptyState
    val isEmailInvalidState = remember { mutableStateOf(false) }
    var isEmailInvalid by isEmailInvalidState
    val isPasswordEmptyState = remember { mutableStateOf(false) }
    var isPasswordEmpty by isPasswordEmptyState
    // isError and errorMessage drive the error pop at the bottom of the Surface; they are set from
    // errorState and cleared only when the pop is dismissed.
    var isError by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }

    // Acts as a trigger: the LaunchedEffect keyed on this flag starts the Google sign-in intent
    // whenever it becomes true.
    var isGoogleLogin by remember { mutableStateOf(false) }
    val noNetworkState = remember { mutableStateOf(false) }
    var noNetwork by noNetworkState
    // The launcher must be registered unconditionally during composition;
    // rememberLauncherForActivityResult keeps the same registration across recompositions.
    val googleSignInLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
            // Every result clears the flag, so the next tap on the Google button signs in again.
            isGoogleLogin = false
            if (result.resultCode == Activity.RESULT_OK) {
                // getResult(ApiException::class.java) rethrows a failed sign-in as ApiException,
                // which the catch below absorbs.
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                try {
                    val account = task.getResult(ApiException::class.java)
                    if (account != null) {
                        onGoogleSignInSuccess(context, mainViewModel,account)

                    }
                } catch (e: ApiException) {
                    // Sign-in failed; the screen stays as it is
                }
            } else {
                // A cancelled picker changes nothing else.
                isGoogleLogin = false
            }
        }
    // Each LiveData from MainViewModel is paired with a local MutableState; the holders, not only
    // their values, go to the effect helpers so those can read and reset them.
    val loginResponseState = remember { mutableStateOf<UserResponse?>(null) }
    var loginResponse by loginResponseState
    val loginUserStateHolder = mainViewModel.loginUserLiveData.observeAsState()
    val loginUserState by loginUserStateHolder
    val googleloginResponseState = remember { mutableStateOf<GoogleLoginClass?>(null) }
    var googleloginResponse by googleloginResponseState
    val googleloginUserStateHolder = mainViewModel.googleLiveData.observeAsState()
    val googleloginUserState by googleloginUserStateHolder
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    // Remembered so one PreferencesManager serves the whole composition; the values below are read
    // once on first composition and do not follow later writes to preferences unless a helper sets
    // them through the holders.
    val preferencesManager = remember { PreferencesManager(context) }
    val userName = remember { mutableStateOf(preferencesManager.getData("userName", "")) }
    val userId = remember { mutableStateOf(preferencesManager.getData("userId", "")) }
    val token = remember { mutableStateOf(preferencesManager.getData("token", "")) }
    val imageUrl = remember { mutableStateOf(preferencesManager.getData("imageUrl", "")) }
    val isSubscribed = remember { mutableStateOf(preferencesManager.getData("isSubscribed", "")) }
    // A safe cast, so when the context is not an Activity the finish and window calls are skipped
    // instead of throwing.
    val activity = context as? Activity
    val formResponseMutable = remember { mutableStateOf<FormDataResponse?>(null) }
    var formResponse by formResponseMutable
    val formResponseStateHolder = mainViewModel.getFormLiveData.observeAsState()
    val formResponseState by formResponseStateHolder
    val refreshToken = remember { mutableStateOf(preferencesManager.getData("refreshToken", "")) }
    val serverErrorState = remember { mutableStateOf(false) }
    var serverError by serverErrorState

    // Disabled handler; when enabled it finishes the activity on back
    BackHandler(enabled = false) {
        activity?.finish()
    }

    // Surface to hold the login UI
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // SideEffect runs after every successful recomposition and sets adjust-resize, so the
        // window shrinks above the keyboard and the scrolling column can bring the fields into
        // view.
        SideEffect {
            (context as? Activity)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(Color.White)
        ) {
            SetStatusBarColor(colorResource(id = R.color.light_blue))
            // Header with background color
            Row(
                modifier = Modifier

                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
                    .background(colorResource(id = R.color.light_blue)), // Set the background color to light blue

                horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
            ) {
                // The header stacks the illustration, heading and description with fixed spacers
                // on the blue background.
                Column(
                    verticalArrangement = Arrangement.Center
                ) {
                    Spacer(modifier = Modifier.height(14.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center
                    ) {

                        Image(
                            painter = painterResource(id = R.drawable.signup_img),
                            contentDescription = "",
                            modifier = Modifier
                                .height(171.dp)
                                .width(195.dp)
                        )
                    }
                    Spacer(modifier = Modifier.height(14.dp))

                    // Welcome message
                    HeadingComponent(value = stringResource(R.string.welcome))
                    Spacer(modifier = Modifier.height(17.dp))
                    NormalTextComponent(value = stringResource(R.string.login_description))
                    Spacer(modifier = Modifier.height(23.dp))

                }
            }

            // Container with input fields
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.light_blue))
                    .fillMaxHeight(0.6f),
                horizontalArrangement = Arrangement.Center
            ) {
                // A white card with only its top corners rounded sits on a blue row, which gives
                // the curved edge between header and form.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Color.White, shape = RoundedCornerShape(30.dp, 30.dp, 0.dp, 0.dp)
                        ), // Rounded corners on top
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(14.dp))

                    // Email input field
                    TextFieldVisible(
                        placeholder = "Email",
                        value = email,
                        isError = isEmailEmpty || isEmailInvalid,
                        onValueChange = {
                            email = it
                            isEmailEmpty = false
                            isEmailInvalid = false
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        )
                    )
                    // Email error message
                    if (isEmailEmpty) {
                        ErrorText(message = "Please enter your email address.")
                    } else if (isEmailInvalid) {
                        ErrorText(message = "Please enter a valid email.")
                    }
                    Spacer(modifier = Modifier.height(14.dp))

                    // Password input field
                    TextFieldPasswordVisible(
                        placeholder = "Password",
                        value = password,
                        isError = isPasswordEmpty,
                        onValueChange = {
                            password = it
                            isPasswordEmpty = false
                        },

                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password, imeAction = ImeAction.Done
                        )
                    )
                    // Password error message
                    if (isPasswordEmpty) {
                        ErrorText(
                            message = "Please enter your password."
                        )
                    }

                    // Forgot password text
                    ForgotPassword {
                        // ForgotPasswordClickHandler(navController) returns a function, which is
                        // called at once with the value ForgotPassword passes to its callback.
                        ForgotPasswordClickHandler(navController)(it)
                    }



                    // Log In button
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A keyed LaunchedEffect restarts whenever the observed value changes, so
                        // each new login result is copied into loginResponse.
                        LaunchedEffect(loginUserState) {
                            loginResponse = loginUserState
                        }
                        LaunchedEffect(googleloginUserState) {
                            googleloginResponse?.let { googleloginResponse = it }
                        }
                        LaunchedEffect(formResponseState) {
                            formResponse = formResponseState
                        }
                        // A non-null error copies its message and raises isError; a null error
                        // only clears errorBody, leaving any open pop in place until it is
                        // dismissed.
                        LaunchedEffect(errorState) {
                            errorBody = errorState
                            errorBody?.let {
                                errorMessage = it.message.toString()
                                isError = true
                            }
                        }
                        // Store the logged-in user and continue to the forms
                        LaunchedEffect(loginUserState) {
                            // Runs only for a non-null response: LoginResultEffect saves the
                            // session under the keys every screen reads, then routes by the forms.
                            LoginResultEffect(
                                loginUserStateHolder, loginResponseState, formResponseStateHolder,
                                formResponseMutable, preferencesManager, userName, userId, token,
                                isSubscribed, imageUrl, mainViewModel, context, emailState,
                                navController, isLoadingState, errorBodyState
                            )()
                        }
                        // Store the Google login result and continue to the forms
                        DisposableEffect(googleloginUserState) {
                            GoogleLoginEffect(
                                googleloginUserStateHolder, googleloginResponseState,
                                preferencesManager, mainViewModel, context, navController,
                                isLoadingState
                            )(this)
                        }

                        // Disabled while isLoading is true, so a second login cannot be sent while
                        // one is pending; the error block below sets isLoading back to false.
                        ButtonComponent(

                            value = stringResource(R.string.log_in),
                            enabled = !isLoading

                        ) {
                            // Checks the fields and the network, then sends the login;
                            // the button stays disabled while a request is out.
                            LoginClickAction(
                                mainViewModel, context, preferencesManager, emailState,
                                isEmailEmptyState, passwordState, isPasswordEmptyState,
                                isEmailInvalidState, isLoadingState, serverErrorState,
                                noNetworkState
                            )()
                        }

                        // Google sign-in: setting the flag launches the sign-in intent below.
                        OutlinedButton(
                            onClick = { isGoogleLogin = true },
                            enabled = !isLoading,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 15.dp, vertical = 10.dp)
                        ) {
                            // Fixed 20dp icon followed by an 8dp gap before the label.
                            Image(
                                painter = painterResource(id = R.drawable.ic_google),
                                contentDescription = null,
                                modifier = Modifier
                                    .height(20.dp)
                                    .width(20.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(text = "Sign in with Google", color = Color.Black)
                        }

                        // serverError and noNetwork are set through their holders by
                        // LoginClickAction; dismissing either pop resets only its own flag, and
                        // both can be shown at once.
                        if (serverError) {
                            ErrorPop(
                                msg = "Server Error.Please retry.",
                                update = { serverError = false }
                            )
                        }

                        if (noNetwork) {
                            ErrorPop(
                                msg = "Network unavailable.",
                                update = { noNetwork = false }
                            )
                        }

                        // Sign-up navigation
                        ClickableTextComponentForRegister {
                            // SignUpClickHandler(navController) returns a function that is called
                            // with the value from the clickable text's callback.
                            SignUpClickHandler(navController)(it)

                        }

                        Spacer(modifier = Modifier.height(20.dp))

                    }

                }


            }

        }

        // Any shown error also re-enables both buttons by clearing isLoading during composition.
        if (isError) {
            isLoading = false

            // Only an exact match, including the trailing space, swaps in the deactivated-account
            // wording; every other message is shown as received.
            if (errorMessage == "Please Contact Administrator ") {
                ErrorPop(
                    msg = "Your account has been deactivated.Please contact administrator.",
                    update = {


                        mainViewModel.clearError()
                        isError = false
                    }
                )
            } else {
                // Dismissal calls clearError on the view model before hiding the pop, so the same
                // error is not shown again from isError alone.
                ErrorPop(
                    msg = errorMessage,
                    update = {


                        mainViewModel.clearError()
                        isError = false

                    }
                )
            }
        }

        // Launched once each time the flag turns true; the result callback clears it.
        LaunchedEffect(isGoogleLogin) {
        if (isGoogleLogin) {
            try {
                // Any exception while building the options or launching the intent clears
                // isLoading so the buttons are usable again.
                performGoogleSignIn(context, googleSignInLauncher)
            } catch (e: Exception) {
                isLoading = false
            }

        }
        }
    }

}

@Preview
@Composable
private fun DefaultPreview() {
    // The preview builds MainViewModel with its no-argument constructor and a fresh nav
    // controller.
    LoginScreen(rememberNavController(),MainViewModel())
}
