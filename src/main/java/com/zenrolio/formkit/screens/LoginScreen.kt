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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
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

fun getSavedGoogleSignInDetails(context: Context): GoogleSignInDetails? {
    val manager = PreferencesManager(context)
    val savedName = manager.getData("userName", "")
    val savedEmail = manager.getData("email", "")
    val savedIdToken = manager.getData("idToken", "")
    val savedImageUrl = manager.getData("imageUrl", "")

    // A stored value equal to the "" default counts as absent, so details come back only when all
    // four keys hold text; otherwise the result is null.
    return if (savedName.isNotEmpty() && savedEmail.isNotEmpty() && savedIdToken.isNotEmpty() && savedImageUrl.isNotEmpty()) {
        GoogleSignInDetails(savedName, savedEmail, savedIdToken, savedImageUrl)
    } else {
        null
    }
}

fun onGoogleSignInSuccess(context: Context, mainViewModel: MainViewModel,account: GoogleSignInAccount) {
    val idToken = account.idToken
    val displayName = account.displayName
    val email = account.email
    // photoUrl is nullable, and Kotlin's toString on null yields the text "null", so imageUrl is
    // never null and reads "null" when the account has no photo.
    val imageUrl = account.photoUrl.toString()
    // Retrieve the existing FCM token
    val manager=PreferencesManager(context)
    // An empty string is sent when no FCM token has been stored yet.
    val fcm = manager.getData("fcm", "")


    // Nothing is saved and no backend sign-in is made unless name, email and ID token are all
    // present.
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
 * Writes the same "userName" and "email" keys that the email login writes, so whichever login
 * finishes last decides the stored values.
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
 * The ID token is issued for the server client ID in resources, so the backend can verify it
 * against that ID. requestEmail makes account.email available.
 */
fun performGoogleSignIn(context: Context, launcher: ActivityResultLauncher<Intent>) {
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken(context.getString(R.string.google_cloud_server_client_id)).build()
    val googleSignInClient = GoogleSignIn.getClient(context, gso)
    val signInIntent = googleSignInClient.signInIntent
    launcher.launch(signInIntent)
}

@Composable
fun LoginScreen(navController: NavController,mainViewModel: MainViewModel) {
    val context = LocalContext.current
    val uri = LocalUriHandler.current
    var errorBody by remember { mutableStateOf<ErrorClass?>(null) }
    val errorState by mainViewModel.errorBody.observeAsState()
    var viewModel: SignInViewModel = hiltViewModel()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    // Validation states
    var isEmailEmpty by remember { mutableStateOf(false) }
    var isEmailInvalid by remember { mutableStateOf(false) }
    var isPasswordEmpty by remember { mutableStateOf(false) }
    var isError by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }

    var isGoogleLogin by remember { mutableStateOf(false) }
    var noNetwork by remember { mutableStateOf(false) }
    val GoogleresultLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                try {
                    // getResult throws ApiException when sign-in failed, so a failed attempt never
                    // reaches onGoogleSignInSuccess.
                    val account = task.getResult(ApiException::class.java)
                    if (account != null) {
                        onGoogleSignInSuccess(context, mainViewModel,account)

                    }
                } catch (e: ApiException) {
                    // Sign-in failed; the screen stays as it is
                }
            } else {
                // A cancelled picker clears the flag. While it stays true, every recomposition of
                // the block at 473 launches the sign-in intent again.
                isGoogleLogin = false
            }
        }
    var loginResponse by remember { mutableStateOf<UserResponse?>(null) }
    val loginUserState by mainViewModel.loginUserLiveData.observeAsState()
    var googleloginResponse by remember { mutableStateOf<GoogleLoginClass?>(null) }
    val googleloginUserState by mainViewModel.googleLiveData.observeAsState()
    var isLoading by remember { mutableStateOf(false) }
    // Remembered so preferences are opened once per composition lifetime, not on every
    // recomposition.
    val preferencesManager = remember { PreferencesManager(context) }
    // These values are read once, on first composition, and after that change only through the
    // login effect below.
    val userName = remember { mutableStateOf(preferencesManager.getData("userName", "")) }
    val userId = remember { mutableStateOf(preferencesManager.getData("userID", "")) }
    val token = remember { mutableStateOf(preferencesManager.getData("token", "")) }
    val imageUrl = remember { mutableStateOf(preferencesManager.getData("imageUrl", "")) }
    val isSubscribed = remember { mutableStateOf(preferencesManager.getData("isSubscribed", "")) }
    // Null when the context is not an Activity, in which case finish() is skipped.
    val activity = context as? Activity
    var formResponse by remember { mutableStateOf<FormDataResponse?>(null) }
    val formResponseState by mainViewModel.getFormLiveData.observeAsState()
    val refreshToken = remember { mutableStateOf(preferencesManager.getData("refreshToken", "")) }
    var serverError by remember { mutableStateOf(false) }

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
        // SideEffect runs after every successful composition. ADJUST_RESIZE shrinks the window
        // above the keyboard so the scrolling column can bring the fields into view.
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
                        label = "Email",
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
                        label = "Password",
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
                        navController.navigate(ScreenState.ForgotScreen.name)
                    }



                    // Log In button
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A LaunchedEffect restarts whenever its key changes, and it also runs on
                        // first composition with the current value.
                        LaunchedEffect(loginUserState) {
                            loginResponse = loginUserState
                        }
                        LaunchedEffect(googleloginUserState) {
                            googleloginResponse?.let { googleloginResponse = it }
                        }
                        LaunchedEffect(formResponseState) {
                            formResponse = formResponseState
                        }
                        // A null error leaves isError unchanged. The popup is dismissed only
                        // through its update callback.
                        LaunchedEffect(errorState) {
                            errorBody = errorState
                            errorBody?.let {
                                errorMessage = it.message.toString()
                                isError = true
                            }
                        }
                        // Store the logged-in user and continue to the forms
                        LaunchedEffect(loginUserState) {
                            // Runs only for a non-null response. Keys written here are read back
                            // by the remembered states at 174–182 the next time this screen is
                            // first composed.
                            loginResponse = loginUserState
                            loginResponse?.let { response ->
                                errorBody = null
                                // Nullable response fields become the text "null" through
                                // toString, and that text is then written to preferences as is.
                                userName.value = response.userName.toString()
                                userId.value = response.userId.toString()
                                token.value = response.token.toString()
                                isSubscribed.value = response.isSubscribed.toString()
                                imageUrl.value = response.imageUrl.toString()
                                preferencesManager.saveData("userName", userName.value)
                                preferencesManager.saveData("userID", userId.value)
                                preferencesManager.saveData("token", token.value)
                                preferencesManager.saveData("isSubscribed", isSubscribed.value)
                                preferencesManager.saveData("imageUrl", imageUrl.value)
                                // Stores the email as typed in the field, not a value from the
                                // response.
                                preferencesManager.saveData("email", email)
                                mainViewModel.getForm(token.value)
                                formResponse = formResponseState
                                isLoading = false
                                navController.navigate(ScreenState.HomeScreen.name)
                            }
                        }
                        // Store the Google login result and continue to the forms
                        DisposableEffect(googleloginUserState) {
                            googleloginResponse = googleloginUserState
                            googleloginResponse?.let { response ->
                                preferencesManager.saveData("token", response.token.toString())
                                mainViewModel.getForm(response.token.toString())
                                isLoading = false
                                navController.navigate(ScreenState.HomeScreen.name)
                            }
                            onDispose { }
                        }

                        ButtonComponent(

                            value = stringResource(R.string.log_in),
                            enabled = !isLoading

                        ) {
                            // Disables the button until a result or an error arrives, so one tap
                            // can't send two login requests. Every branch that sends nothing
                            // resets it.
                            isLoading = true
                            // Email and password validation logic
                            if (email.isEmpty()) {
                                // An empty email reports only the "empty" error, never both.
                                isEmailEmpty = true
                                isEmailInvalid = false
                            } else if (!email.matches(
                                    Regex("[a-zA-Z0-9._]+@[a-z]+\\.+[a-z]+")
                                )
                            ) {
                                isEmailEmpty = false
                                isEmailInvalid = true
                            } else {
                                isEmailEmpty = false
                                isEmailInvalid = false
                            }
                            // The password is only checked for emptiness. Its length and content
                            // are left to the server.
                            isPasswordEmpty = password.isEmpty()

                            // Any validation error stops here, before the network check or
                            // request.
                            if (isEmailEmpty || isEmailInvalid || isPasswordEmpty) {
                                isLoading = false
                            } else {
                                val connectivityManager =
                                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val capabilities =
                                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                                // A null result (no active network) counts as offline.
                                // NET_CAPABILITY_INTERNET only says the network claims internet
                                // access, not that a server is reachable.
                                if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
                                    noNetwork = true
                                    isLoading = false
                                } else {
                                    // Only exceptions thrown while loginUser is being called land
                                    // here. Failures reported later arrive through errorState and
                                    // are shown by the effect watching it.
                                    try {
                                        mainViewModel.loginUser(email, password, preferencesManager.getData("fcm", ""))
                                    } catch (e: Exception) {
                                        serverError = true
                                        isLoading = false
                                    }
                                }
                            }
                        }

                        // Each popup clears its own flag on dismissal, so the same popup can be
                        // shown again on a later failure.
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
                            navController.navigate(ScreenState.RegisterScreen.name)

                        }

                        Spacer(modifier = Modifier.height(20.dp))

                    }

                }


            }

        }

        if (isError) {
            isLoading = false

            // The match is exact, including the trailing space, so any other server wording for
            // this case falls through to the generic popup below.
            if (errorMessage == "Please Contact Administrator ") {
                ErrorPop(
                    msg = "Your account has been deactivated.Please contact administrator.",
                    update = {


                        mainViewModel.clearError()
                        isError = false
                    }
                )
            } else {
                ErrorPop(
                    msg = errorMessage,
                    update = {


                        mainViewModel.clearError()
                        isError = false

                    }
                )
            }
        }

        // This runs during composition, so the intent is launched on each recomposition for as
        // long as isGoogleLogin is true.
        if (isGoogleLogin) {
            try {
                performGoogleSignIn(context, GoogleresultLauncher)
            } catch (e: Exception) {
                isLoading = false
            }

        }
    }

}

@Preview
@Composable
private fun DefaultPreview() {
    // The view model is built directly because the preview has no Hilt graph to supply one.
    LoginScreen(rememberNavController(),MainViewModel())
}
