/*
 * Shows a workspace of forms: a dark header with a title or search field, search and sort icons, a
 * scrolling list of forms, and a floating create button that rotates its plus icon and reveals
 * create options. Forms arrive in two ways: a one-shot fetch started on first composition, and the
 * view model's form and sort LiveData. All of them land in one listOfForms state, which FormList
 * filters by the search text. The form count drives the free-tier limit flag and, when it drops to
 * zero, a return to the home route. The token, subscription flag and user name are read from
 * preferences once, when the screen first composes.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.AskNotificationPermission
import com.zenrolio.formkit.R
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.FormDataResponse
import com.zenrolio.formkit.model.FormResult
import com.zenrolio.formkit.navigation.BottomBarScreen
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * Workspace screen of the FormKit app listing the user's forms,
 * with search, sorting, subscription limit handling and a popup
 * when the network is unavailable.
 *
 * When the loaded list of forms is empty, the user is sent back to the home route.
 *
 * @param navController Controller used for navigation between different screens.
 * @param mainViewModel ViewModel that loads and sorts the forms.
 */

@Composable
fun WorkspaceScreen(
    navController: NavController, mainViewModel: MainViewModel
) {
    // Whether the create button's templates are open.
    val isExpanded = remember { mutableStateOf(false) }
    // Tints the status bar the same dark ash colour as the header row below, so the two read as
    // one band.
    SetStatusBarColor(colorResource(id = R.color.dark_ash))
    val isSearchExpanded = remember { mutableStateOf(false) }

    // Passed to the search and create click handlers along with rotateTransition; its own value is
    // not read anywhere in this function.
    val rotationState = remember { mutableFloatStateOf(0f) }
    // Each transition follows a boolean flag, so every animated value below picks its target from
    // the flag's current state and animates whenever the flag flips.
    val transition = updateTransition(isExpanded.value, label = "")
    val searchTransition = updateTransition(isSearchExpanded.value, label = "")

    val context = LocalContext.current
    // Created once and kept across recompositions, so the preference reads below reuse one
    // manager.
    val preference = remember {
        PreferencesManager(context)
    }


    // Holds the latest form payload; it is written by the fetch callback and by both observer
    // effects.
    val formResponse = remember { mutableStateOf<FormDataResponse?>(null) }
    // observeAsState turns the LiveData into Compose state, so each posted value recomposes the
    // screen and reruns the effects keyed on it.
    val outerObserverForm = mainViewModel.getFormLiveData.observeAsState()

    val sortFeedbackResponse = remember { mutableStateOf<List<FormResult>?>(null) }
    val outerSortObserverForm = mainViewModel.sortFormLiveData.observeAsState()

    // Read only once; if the stored token changes later, this screen keeps the old value while it
    // stays in composition.
    val token = remember {
        mutableStateOf(preference.getData("token", ""))
    }

    // Compared against the literal string "false", so only that stored value makes the free-tier
    // limit apply; the empty default counts as not limited.
    val isSubscribed = remember {
        mutableStateOf(preference.getData("isSubscribed", ""))
    }

    val userName = remember {
        mutableStateOf(preference.getData("userName", ""))
    }


    // Targets 45 degrees while the create options are open and 0 when they are closed; the plus
    // icon below is rotated by this value.
    val rotationActive by transition.animateFloat(label = "") {
        if (it) 45f else 0f
    }

    val buttonYOffset by transition.animateDp(label = "") {
        if (it) 20.dp else 20.dp
    }
    // rememberUpdatedState gives the click handlers and the create content a stable holder whose
    // value always reflects the current animated number, not the one captured when they were
    // built.
    val rotateTransition = rememberUpdatedState(rotationActive)
    val offsetY = rememberUpdatedState(buttonYOffset)
    // Drives the sort dropdown's expanded flag; StartSortingClick and StopSortingClick both
    // receive it.
    val isSorting = remember { mutableStateOf(false) }
    // Screen width in dp, taken from the current configuration and handed to the search field
    // content.
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    val searchIconOffset by searchTransition.animateDp(label = "") {
        if (it) 30.dp else 30.dp
    }


    val callList = remember {
        mutableStateOf(false)
    }

    val showSearch = remember { mutableStateOf(false) }
    // Starts with one placeholder entry of empty strings. Because an empty search text matches
    // every name, that entry is rendered as a row until the first response replaces the list.
    val listOfForms = remember { mutableStateOf(listOf(FormResult(0, "", ""))) }
    // True only for non-subscribed users who have five or more forms; it is passed to the create
    // options content.
    val limitReached = remember { mutableStateOf(false) }
    // A single int state shared with FormList, so its rows hold the same counter that the limit
    // check reads.
    val formCount = remember { mutableIntStateOf(0) }


    // The safe cast yields null when the context is not an Activity, and then the finish call
    // below does nothing.
    val activity = LocalContext.current as? Activity
    BackHandler(enabled = false) {
        activity?.finish()
    }


    // Search text typed in the header. It feeds FormList's filter on every recomposition, and an
    // empty string keeps every form.
    val textFieldValue = remember {
        mutableStateOf("")
    }

    // Chooses between the plain title and the animated search field in the header.
    val isSearched = remember {
        mutableStateOf(false)
    }

    // Set when the first load finds no connection; it keeps the network popup visible until the
    // popup is dismissed.
    val isNetwork = remember {
        mutableStateOf(false)
    }

    val isPopUp = remember {
        mutableStateOf(true)
    }

    AskNotificationPermission()

    // Keyed on a constant, so this runs once when the screen enters composition and does not
    // repeat on recomposition.
    LaunchedEffect(true) {
        if (checkInternetConnection(context)) {
            // A null payload only clears formResponse; the list, count and limit keep their
            // previous values.
            mainViewModel.getForms(token.value) { formData ->
                formResponse.value = formData
                if (formData != null) {
                    listOfForms.value = formData.data.response.result
                    callList.value = true
                    formCount.intValue = listOfForms.value.size
                    // Example: isSubscribed "false" with 5 forms gives true, while 4 forms, or
                    // isSubscribed "true", gives false.
                    limitReached.value = isSubscribed.value == "false" && formCount.intValue >= 5
                }
            }
        } else {
            // No fetch is attempted offline; only the popup flag is raised.
            isNetwork.value = true
        }
    }

    if (isNetwork.value) {
        ErrorPop("Network unavailable.") { isNetwork.value = false }
    }

    // These two effects copy the LiveData values into local state again. The DisposableEffects
    // below, keyed on the same values, also update the list and count.
    LaunchedEffect(outerObserverForm.value) {
        formResponse.value = outerObserverForm.value
    }
    LaunchedEffect(outerSortObserverForm.value) {
        sortFeedbackResponse.value = outerSortObserverForm.value
    }

    // Keyed on the observed payload, so each new value posted by the view model reruns this block.
    // The block replaces the list, recomputes the count and limit, and handles the empty case;
    // onDispose has nothing to release.
    DisposableEffect(outerObserverForm.value) {
        formResponse.value = outerObserverForm.value
        val feedback = formResponse.value
        if (feedback != null) {
            listOfForms.value = feedback.data.response.result
            callList.value = true
            formCount.intValue = listOfForms.value.size
            limitReached.value = isSubscribed.value == "false" && formCount.intValue >= 5

            // No forms left: go back to the home route
            if (formCount.intValue == 0) {
                // Pops this screen off the back stack before navigating to home, so the workspace
                // is not left beneath it. The saved flag then records that the list was empty.
                navController.popBackStack()
                navController.navigate(BottomBarScreen.Home.route)
                preference.saveData("isFormsEmpty", "true")
            }
        }

        onDispose { }
    }
    // Sorted results replace the displayed list, but formCount and limitReached keep the values
    // from the last unsorted load.
    DisposableEffect(outerSortObserverForm.value) {
        sortFeedbackResponse.value = outerSortObserverForm.value
        val sortFeed = sortFeedbackResponse.value
        if (sortFeed != null) {
            listOfForms.value = sortFeed
            callList.value = true
        }

        onDispose { }
    }

    // The bottom bar sits in the Scaffold slot, and innerPadding keeps the surface's content clear
    // of it.
    Scaffold(
        bottomBar = {
            BottomBar(navController)
        },
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding), color = Color.White
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(), verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // BottomEnd alignment places the create column, drawn after the main column, at
                // the bottom-right corner on top of the list.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomEnd,

                    ) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp)
                                .background(colorResource(R.color.dark_ash))
                                .padding(horizontal = 20.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                // The title is hidden while search is active, so the search field
                                // takes its place in the same weighted column.
                                if (!isSearched.value) {
                                    Text(text = "Workspace", fontSize = 22.sp, color = Color.White)
                                }
                                AnimatedVisibility(visible = isSearched.value) {
                                    // SearchFieldContent returns a composable lambda, which is
                                    // invoked here with the AnimatedVisibility scope as its
                                    // receiver.
                                    SearchFieldContent(textFieldValue, screenWidth)(this)
                                }
                            }
                            // The click handler is built by SearchToggleClick from the rotation,
                            // expansion and search flags, so this icon shares state with the
                            // create button.
                            Image(
                                painter = painterResource(R.drawable.ic_search),
                                contentDescription = "Search",
                                modifier = Modifier
                                    .size(30.dp)
                                    .clickable(onClick = SearchToggleClick(rotationState, isExpanded, rotateTransition, showSearch, isSearched))
                            )
                            Spacer(modifier = Modifier.width(15.dp))
                            Box {
                                Image(
                                    painter = painterResource(R.drawable.ic_sort),
                                    contentDescription = "Sort",
                                    modifier = Modifier
                                        .size(30.dp)
                                        .clickable(onClick = StartSortingClick(isSorting))
                                )
                                // Sits in the same Box as the sort icon, so the menu opens
                                // anchored to it; dismissal goes through StopSortingClick.
                                DropdownMenu(expanded = isSorting.value, onDismissRequest = StopSortingClick(isSorting)) {
                                    SortMenu(mainViewModel, token, isSorting)
                                }
                            }
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxSize(),
                        ) {
                            Column(
                                modifier = Modifier.fillMaxSize()
                            ) {
                                // Passes the raw search text; filtering happens inside FormList,
                                // not here.
                                FormList(
                                    listOfForms.value,
                                    mainViewModel,
                                    navController,
                                    textFieldValue.value,
                                    formCount
                                )

                            }
                        }

                    }
                    // End alignment stacks the create options above the button, right-aligned with
                    // it.
                    Column(horizontalAlignment = Alignment.End) {
                        AnimatedVisibility(visible = isExpanded.value) {
                            CreateFormVisibilityContent(navController, offsetY, limitReached)(this)
                        }
                        // RotationToggleClick receives the same rotation and flag states as the
                        // search icon's handler, and the icon below turns with rotationActive.
                        FloatingActionButton(
                            onClick = RotationToggleClick(rotationState, isSearched, rotateTransition, isExpanded),
                            modifier = Modifier.padding(20.dp),
                            containerColor = colorResource(R.color.blue)
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "Create Form",
                                modifier = Modifier
                                    .size(30.dp)
                                    .rotate(rotationActive)
                            )
                        }
                    }

                }
            }
        }

    }
}

/**
 * Shows the forms whose docName contains the search text, ignoring case, or a not-found message
 * when nothing matches. Each row comes from FormListItemContent, which gets the filtered list and
 * its index, shared delete, id and network flags, the token and the count state.
 */
@Composable
fun FormList(
    forms: List<FormResult>,
    mainViewModel: MainViewModel,
    navController: NavController,
    searchText: String?,
    count: MutableIntState
) {
    val context = LocalContext.current
    val preference = remember {
        PreferencesManager(context)
    }
    // Read from preferences once and handed to every row.
    val token = remember {
        mutableStateOf(preference.getData("token", ""))
    }

    val noData = remember { mutableStateOf(false) }
    // Example: forms named "Intake" and "Survey" with search "SUR" leave only "Survey", while an
    // empty search keeps both.
    val filteredList = if (searchText != null) forms.filter { it.docName.contains(searchText, ignoreCase = true) } else forms
    // Recomputed on every composition. An empty forms list with an empty search also makes this
    // true, so the not-found message shows instead of an empty list.
    noData.value = searchText != null && filteredList.isEmpty()

    val fileCount = remember { mutableIntStateOf(forms.size) }

    val formId = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val internetAccess = remember { mutableStateOf(false) }
    val isEmpty = remember { mutableStateOf(false) }
    val id = remember { mutableStateOf<String?>(null) }
    // These two states are created once here and shared by all rows, so a delete choice made in
    // one row is visible to the others.
    val isDelete = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier) {
        if (!noData.value) {
            LazyColumn(
                modifier = Modifier
                    .background(androidx.compose.ui.res.colorResource(id = R.color.light_gray))
                    .padding(
                        bottom = 5.dp
                    ), verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Rows are addressed by position, so each index points into filteredList as it
                // stands in this composition.
                items(filteredList.size) { index ->
                    FormListItemContent(
                        filteredList,
                        navController,
                        context,
                        isDelete,
                        id,
                        internetAccess,
                        mainViewModel,
                        token,
                        preference,
                        count
                    )(this, index)
                }
            }

            // One popup serves the whole list and shows when any row sets internetAccess.
            if (internetAccess.value) {
                ErrorPop("Network unavailable.") { internetAccess.value = false }
            }
        } else {
            // The empty-state panel takes 70 percent of the available height and centres the image
            // and message.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.7f)
                    .background(Color.White), contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState()),  // Make it scrollable if needed
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.no_data),
                        contentDescription = null,
                        modifier = Modifier
                            .size(300.dp)
                    )
                    Text(
                        text = "The form you are looking for is not found.\nTry searching another one.",
                        modifier = Modifier
                            .fillMaxWidth(),

                        color = Color.Black,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center

                    )
                }
            }
        }


    }

}

/**
 * Builds a MainViewModel directly with no arguments and a fresh NavController for the preview.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun DefaultPreview() {
    WorkspaceScreen(rememberNavController(), MainViewModel())
}
