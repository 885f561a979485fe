/*
 * Renders a profile screen in Jetpack Compose. It shows a dark header with a title and an edit
 * icon, then the name, a subscription badge and the stored email. Below that sit a scrolling list
 * of account actions with a version line, and a circular avatar that overlaps the header. All
 * screen state arrives through the constructor as state holders. `invoke` reads them so that
 * Compose redraws when they change, and hands them to click handlers and to dialog contents that
 * show only while their boolean flag is true. Effects keyed on the three incoming `State` values
 * run after composition each time one of those values changes.
 */
package com.zenrolio.formkit.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.DetailList
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.EditUserDetails
import com.zenrolio.formkit.model.SignInResponseData
import com.zenrolio.formkit.model.Subscription
import com.zenrolio.formkit.model.VerifySuccess
import com.zenrolio.formkit.viewmodel.MainViewModel
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Holds every piece of state the screen reads or writes, so the composable body needs no
 * parameters. Most fields are Compose `MutableState` holders shared with the caller, so writes
 * here are seen there and the other way round. `reset`, `version` and `compressedFile` are plain
 * `Ref` boxes, so Compose does not observe reassigning their `element`.
 */
class ProfileScreenContent(
    private val deactivateState: State<SignInResponseData?>,
    private val editUserState: State<EditUserDetails?>,
    private val successState: State<VerifySuccess?>,
    private val isClicked: MutableState<Boolean>,
    private val isSubscribed: MutableState<String>,
    private val hideBadge: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val preferencesManager: PreferencesManager,
    private val navController: NavController,
    private val context: Context,
    private val isDeactivating: MutableState<Boolean>,
    private val noNetwork: MutableState<Boolean>,
    private val isLoggingOut: MutableState<Boolean>,
    private val reset: Ref.BooleanRef,
    private val userId: MutableState<String>,
    private val mainViewModel: MainViewModel,
    private val token: MutableState<String>,
    private val subscribeResponse: MutableState<Subscription?>,
    private val isUnsubscribe: MutableState<Boolean>,
    private val version: Ref.ObjectRef<MutableState<String>>,
    private val subscriptionId: MutableState<String>,
    private val successResponse: MutableState<VerifySuccess?>,
    private val image: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val compressedFile: Ref.ObjectRef<File?>,
    private val isLoading: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val editedName: MutableState<String>,
    private val loggedOut: MutableState<Boolean>,
    private val refresh: MutableState<String>,
    private val deactivateResponse: MutableState<SignInResponseData?>,
    private val editUserResponse: MutableState<EditUserDetails?>
) {
    // Being an `operator invoke`, an instance is drawn by calling it like a function, e.g.
    // `ProfileScreenContent(...)()`, from inside another composable.
    @Composable
    operator fun invoke() {
        // Children of this `Box` are stacked in order: the main column first, then the avatar
        // `Box`, then any open dialogs. Later children draw over earlier ones, which is how the
        // avatar overlaps the header.
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .background(colorResource(R.color.dark_ash)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both inner boxes fill the same padded area and overlap. One centres the
                    // title and the other pins the edit icon to the top end, so the title stays
                    // centred no matter how wide the icon is.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Transparent)
                            .padding(30.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Account",
                                color = Color.White,
                                fontSize = 23.sp
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    Color.Transparent
                                ), contentAlignment = Alignment.TopEnd
                        ) {
                            // The click handler is wrapped in `remember` without keys. It is built
                            // once for this composition and reused on every recomposition, bound
                            // to the `isClicked` holder it first received.
                            Image(
                                painter = painterResource(id = R.drawable.ic_edit),
                                contentDescription = "Edit",
                                modifier = Modifier
                                    .clickable(onClick = remember { ProfileScreenToggleClicked(isClicked) })
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier
                            .padding(top = 30.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The badge needs `isSubscribed` to equal the exact string "true" and
                        // `hideBadge` to be false. A value of "True" or "1" shows no badge. The
                        // same test chooses the subscription label passed to `DetailList`.
                        if (isSubscribed.value == "true" && !hideBadge.value) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_subscribed),
                                contentDescription = null, modifier = Modifier
                                    .padding(top = 20.dp)
                            )
                        }
                        // `capitalize()` changes only the first character, so "jane doe" is shown
                        // as "Jane doe". An empty name shows an empty line.
                        Text(
                            text = name.value.capitalize(),
                            modifier = Modifier
                                .padding(top = 20.dp),
                            color = Color.Black,
                            fontSize = 20.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    Box(
                        modifier = Modifier
                            .padding(10.dp)
                            .fillMaxWidth()
                            .wrapContentSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Box(
                            modifier = Modifier
                                .background(
                                    colorResource(R.color.light_blue),
                                    RoundedCornerShape(60.dp)
                                )
                                .wrapContentWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The email shown is read from `preferencesManager` under the key
                            // "email` on every recomposition, not from the `email` state field. If
                            // the key is absent, the default "" gives an empty pill.
                            Text(
                                text = preferencesManager.getData("email", ""),
                                modifier = Modifier
                                    .wrapContentSize()
                                    .padding(10.dp),
                                color = Color.Black,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                // `verticalScroll` comes before `height(600.dp)` in the chain, so the 600 dp
                // column (with its padding and rounded clip) is the scrolling content, not a
                // fixed-height viewport.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(10.dp)
                        .height(600.dp)
                        .clip(RoundedCornerShape(20.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The arguments are positional: the navigation controller, four click
                    // handlers, then the label, and their order must match `DetailList`'s
                    // parameters. Unlike the dialog dismiss handlers, these handlers are not
                    // remembered, so new instances are built on each recomposition of this column.
                    DetailList(
                        navController,
                        ProfileScreenDeactivateClick(context, isDeactivating, noNetwork),
                        ProfileScreenLogoutClick(context, isLoggingOut, noNetwork),
                        ProfileScreenResetPasswordClick(navController, reset, userId),
                        ProfileScreenSubscribeClick(
                            mainViewModel,
                            isSubscribed,
                            token,
                            subscribeResponse,
                            context,
                            isUnsubscribe
                        ),
                        if (isSubscribed.value == "true" && !hideBadge.value) {
                            "Cancel Subscription"
                        } else {
                            "Upgrade to Premium"
                        }
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // `version.element` is itself a `MutableState`, so reading `.value` here
                        // redraws the text when that state changes. Swapping `element` for a
                        // different holder is not noticed until something else causes a
                        // recomposition.
                        Text(
                            text = version.element.value,
                            color = Color.LightGray
                        )
                    }
                    // The network error pop-up stays shown while `noNetwork` is true. The
                    // remembered dismiss handler receives that same holder.
                    if (noNetwork.value) {
                        ErrorPop(
                            "Network unavailable.",
                            remember { ProfileScreenDismissNoNetwork(noNetwork) }
                        )
                    }
                    // While `isUnsubscribe` is true, a confirmation with a prompt and an
                    // "Unsubscribe" action is shown. The action handler receives the view model,
                    // token, subscription id, preferences, the flag, `hideBadge` and the success
                    // holder.
                    if (isUnsubscribe.value) {
                        DiscardChanges(
                            "Are you sure to unsubscribe?",
                            "Unsubscribe",
                            ProfileScreenUnsubscribeClick(
                                mainViewModel,
                                token,
                                subscriptionId,
                                preferencesManager,
                                isUnsubscribe,
                                hideBadge,
                                successResponse,
                                context
                            ),
                            remember { ProfileScreenDismissUnsubscribe(isUnsubscribe) }
                        )
                    }
                }
            }
            // The top padding of 50 dp places the avatar over the lower part of the 150 dp header.
            // The `Spacer` inside this centred `Box` is stacked under the image rather than
            // pushing it down.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 50.dp),
                contentAlignment = Alignment.Center
            ) {
                Spacer(modifier = Modifier.height(50.dp))
                // An empty image string shows the bundled drawable. Any other value is loaded with
                // Coil. Both branches use the same 190 dp size with 30 dp padding, giving a 130 dp
                // circle inside a 4 dp border.
                if (image.value == "") {
                    Image(
                        painter = painterResource(id = R.drawable.img_1),
                        contentDescription = "Round Image",
                        modifier = Modifier
                            .size(190.dp)
                            .padding(30.dp)
                            .clip(CircleShape)
                            .border(
                                width = 4.dp,
                                color = colorResource(id = R.color.dark_ash),
                                shape = CircleShape
                            ),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // This local `context` shadows the constructor field of the same name, so the
                    // image request uses the composition's `LocalContext` rather than the injected
                    // one.
                    val context = LocalContext.current
                    val painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context)
                            .data(image.value)
                            .allowHardware(false)
                            .apply {
                                crossfade(true)
                                // The placeholder is the same drawable as the empty-image branch,
                                // so the avatar does not change look while the remote image loads.
                                placeholder(R.drawable.img_1)
                            }.build(), contentScale = ContentScale.Crop
                    )
                    Image(
                        painter = painter,
                        contentDescription = "Round Image",
                        modifier = Modifier
                            .size(190.dp)
                            .padding(30.dp)
                            .clip(CircleShape)
                            .border(
                                width = 4.dp,
                                color = colorResource(id = R.color.dark_ash),
                                shape = CircleShape
                            ),
                        contentScale = ContentScale.Crop
                    )
                    // `loading` is rewritten from the painter's state on each recomposition of
                    // this branch. When the painter leaves `Loading`, its state change triggers a
                    // recomposition that sets `loading` back to false and removes the spinner.
                    loading.value = painter.state is AsyncImagePainter.State.Loading
                    if (loading.value) {
                        // The 148 dp box is centred by the parent and holds a 25 dp white spinner.
                        // This places the spinner over the middle of the 130 dp avatar circle.
                        Box(
                            modifier = Modifier
                                .height(148.dp)
                                .width(148.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            androidx.compose.material3.CircularProgressIndicator(
                                modifier = Modifier.size(25.dp),
                                color = Color.White
                            )
                        }
                    }
                }
            }
            // The edit dialog shows only while `isClicked` is true. Its remembered dismiss handler
            // and the edit form share that holder, along with the file `Ref`, token, email, edited
            // name and network flag.
            if (isClicked.value) {
                Dialog(onDismissRequest = remember { ProfileScreenDismissClicked(isClicked) }) {
                    EditUserDetailsContent(
                        isClicked,
                        context,
                        mainViewModel,
                        compressedFile,
                        isLoading,
                        userId,
                        token,
                        email,
                        editedName,
                        noNetwork
                    )
                }
            }
            // The logout dialog depends on `isLoggingOut` in the same way. Its content also
            // receives `loggedOut` and `refresh`, which this class never reads directly.
            if (isLoggingOut.value) {
                Dialog(onDismissRequest = remember { DismissLogOutState(isLoggingOut) }) {
                    LogOutDialogContent(
                        mainViewModel,
                        navController,
                        preferencesManager,
                        context,
                        isLoggingOut,
                        loggedOut,
                        refresh
                    )
                }
            }
            // The deactivate dialog is shown while `isDeactivating` is true and receives the user
            // id and token.
            if (isDeactivating.value) {
                Dialog(onDismissRequest = remember { DismissDeactivateState(isDeactivating) }) {
                    DeactivateDialogContent(context, mainViewModel, userId, token, isDeactivating)
                }
            }
        }
        // Each `LaunchedEffect` starts a coroutine after composition and restarts when its key,
        // the current state value, changes by equality. A new value equal to the previous one does
        // not rerun it.
        LaunchedEffect(deactivateState.value) {
            syncDeactivateResponse(deactivateState, deactivateResponse)
        }
        LaunchedEffect(editUserState.value) {
            syncEditUser(editUserState, editUserResponse)
        }
        // The block of a `DisposableEffect` must end in an `onDispose` result, so
        // `saveEditUserEffect` returns that result. Its cleanup runs when `editUserState.value`
        // changes or the screen leaves composition. It receives the image, name, loading and
        // dialog flags that the edit result can affect.
        DisposableEffect(
            editUserState.value
        ) {
            saveEditUserEffect(
                editUserState,
                editUserResponse,
                preferencesManager,
                image,
                name,
                isLoading,
                isClicked
            )
        }
        LaunchedEffect(successState.value) {
            syncVerifySuccess(successState, successResponse)
        }
        // `verifySuccessEffect` is keyed on the verification state's value. It receives
        // `preferencesManager` and `hideBadge`, the two inputs that decide whether the badge and
        // the "Cancel Subscription" label appear.
        DisposableEffect(
            successState.value
        ) {
            verifySuccessEffect(successState, successResponse, preferencesManager, hideBadge)
        }
        // `deactivateEffect` is keyed on the deactivation state's value. It receives the
        // navigation controller and preferences along with the response holder that
        // `syncDeactivateResponse` also receives.
        DisposableEffect(
            deactivateState.value
        ) {
            deactivateEffect(
                deactivateState,
                deactivateResponse,
                navController,
                preferencesManager
            )
        }
    }
}
