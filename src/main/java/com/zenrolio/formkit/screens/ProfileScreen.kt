package com.zenrolio.formkit.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.EditUserDetails
import com.zenrolio.formkit.model.SignInResponseData
import com.zenrolio.formkit.model.Subscription
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.navigation.Screen
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/*
* ProfileScreen Composable
* @param navController NavController instance for navigation
* @param mainViewModel MainViewModel instance
* */
@Composable
fun ProfileScreen(
    navController: NavController,
    mainViewModel: MainViewModel
){
    //local context instance
    val context = LocalContext.current
    //access stored preferences through this instance
    val preferencesManager= remember { PreferencesManager(context) }
    val isClicked = remember { mutableStateOf(false) }

    // User ID, reloaded from preferences on every composition
    val userId = remember { mutableStateOf("") }
    val token = remember {
        mutableStateOf(
            preferencesManager.getData("token", "")
        )
    }
    val name = remember { mutableStateOf(preferencesManager.getData("userName", "")) }
    val email = remember { mutableStateOf("Username") }
    val hideBadge = remember { mutableStateOf(false) }
    val userName = remember { mutableStateOf("Username") }
    val image = remember {
        mutableStateOf(
            preferencesManager.getData("imageUrl", "")
        )
    }
    val isLoggingOut = remember { mutableStateOf(false) }
    val isDeactivating = remember { mutableStateOf(false) }
    val noNetwork = remember { mutableStateOf(false) }

    //Refresh token
    val refresh = remember { mutableStateOf("") }

    // Read outside remember, so these three values are reloaded from preferences on every
    // recomposition and pick up changes saved elsewhere.
    userId.value = preferencesManager.getData("userId", "")
    email.value = preferencesManager.getData("email", "")
    refresh.value = preferencesManager.getData("refreshToken", "")

    val isSubscribed = remember {
        mutableStateOf(
            preferencesManager.getData("isSubscribed", "")
        )
    }
    val isUnsubscribe = remember { mutableStateOf(false) }
    val loggedOut = remember { mutableStateOf(false) }
    val successResponse = remember { mutableStateOf<VerifySuccess?>(null) }
    val deactivateResponse = remember { mutableStateOf<SignInResponseData?>(null) }
    val editUserResponse = remember { mutableStateOf<EditUserDetails?>(null) }
    val userDetailsResponse = remember { mutableStateOf<EditUserDetails?>(null) }
    val deactivateState = mainViewModel.deactivateLiveData.observeAsState()
    val editUserState = mainViewModel.userDetailsLiveData.observeAsState()
    val loading = remember { mutableStateOf(false) }
    val subscribeResponse = remember { mutableStateOf<Subscription?>(null) }
    // Holders rebuilt on every recomposition (reset true, no file), shared with
    // ProfileScreenContent, so its handlers read and write the same holder.
    val reset = Ref.BooleanRef()
    reset.element = true
    val compressedFile = Ref.ObjectRef<File?>()
    val version = Ref.ObjectRef<MutableState<String>>()
    version.element = remember { mutableStateOf("Version 1.0") }

    //Edited username
    val editedName = remember { mutableStateOf(preferencesManager.getData("userName", "")) }
    val subscriptionId = remember { mutableStateOf(preferencesManager.getData("subscriptionId", "")) }
    val isLoading = remember { mutableStateOf(false) }
    val successState =
        mainViewModel.verifySuccessLiveData.observeAsState()

    //Scaffold composable with bottom navigation
    Scaffold(
        bottomBar = {
            BottomBar(
                navController = navController
            )
        }) {
        SetStatusBarColor(colorResource(R.color.dark_ash))

        //Side effect to perform operations with local context
        SideEffect {
            // SideEffect runs after every successful composition, not just once, so
            // the adjust-pan setting repeats on each recomposition.
            ProfileScreenSetAdjustPan(
                context
            )()
        }

        Box(modifier = Modifier.fillMaxSize()) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = colorResource(R.color.light_gray)
            ) {
                //profile screen content
                ProfileScreenContent(
                    deactivateState,
                    editUserState,
                    successState,
                    isClicked,
                    isSubscribed,
                    hideBadge,
                    name,
                    preferencesManager,
                    navController,
                    context,
                    isDeactivating,
                    noNetwork,
                    isLoggingOut,
                    reset,
                    userId,
                    mainViewModel,
                    token,
                    subscribeResponse,
                    isUnsubscribe,
                    version,
                    subscriptionId,
                    successResponse,
                    image,
                    loading,
                    compressedFile,
                    isLoading,
                    email,
                    editedName,
                    loggedOut,
                    refresh,
                    deactivateResponse,
                    editUserResponse
                )()
            }
            //show loader once logged out
            if(loggedOut.value){
                // Drawn after the Surface in the same Box, so this loader sits on top of the
                // profile content while loggedOut is true.
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        //progress indicator
                        CircularProgressIndicator(
                            color = colorResource(R.color.blue),
                            strokeWidth = 3.dp
                        )
                    }
                }
            }
        }
    }
}

//compress image as JPEG, lowering quality until it fits within maxFileSize
fun compressImageFile(file: File, maxFileSize: Long): File {
    // Quality steps down 100, 95, 90 … 5, so there are at most 20 passes; if even quality 5 is
    // over maxFileSize, that last file is returned anyway.
    var quality = 100
    var compressedFile = file
    do {
        // The output always goes to "compressed_" plus the source name in the same folder, and
        // each pass overwrites it.
        compressedFile = File(file.parent, "compressed_" + file.name)
        // The source is decoded again on every pass, so each attempt compresses the original image
        // rather than the previous JPEG.
        val originalBitmap = BitmapFactory.decodeFile(file.path)
        val outputStream = ByteArrayOutputStream()
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        FileOutputStream(compressedFile).use { fileOutputStream ->
            fileOutputStream.write(outputStream.toByteArray())
        }
        quality -= 5
    } while (compressedFile.length() > maxFileSize && quality > 0)
    return compressedFile
}

//function to perform google sign out
fun performGoogleSignOut(context: Context, navController: NavController) {
    val sharedPreferencesManager = PreferencesManager(context)
    val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestIdToken(context.getString(R.string.google_cloud_server_client_id))
        .build()
    val googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)

    // The listener runs later, once the Google sign-out task finishes; nothing here waits for it.
    googleSignInClient.signOut().addOnCompleteListener { task ->
        if (task.isSuccessful) {
            Log.d("GoogleSignIn", "Sign-out successful")
            // isLoggedIn is stored as the string "false", matching the string values used for
            // every other key.
            sharedPreferencesManager.saveData("isLoggedIn", "false")

            //navigate to login screen
            navController.popBackStack()
            navController.navigate(Screen.Login.route)

            //clear local data
            sharedPreferencesManager.saveData("isFormsEmpty", "")
            // Keys are cleared by saving empty strings, which is also the default the screen
            // passes to getData.
            sharedPreferencesManager.saveData("userName", "")
            sharedPreferencesManager.saveData("userId", "")
            sharedPreferencesManager.saveData("token", "")
            sharedPreferencesManager.saveData("imageUrl", "")
        }
    }
}

//profile preview
@Preview( showSystemUi = true)
@Composable
private fun DefaultPreview() {
    // The preview builds its own MainViewModel directly, outside any ViewModel provider.
    ProfileScreen(rememberNavController(), MainViewModel())
}
