/*
 * Shows the signed-in user's notifications as a Compose screen. NotificationScreen keeps the
 * state: the stored token, a loading flag, an empty flag and the list. It starts loadNotifications
 * once, and the view model callback parses the JSON with Gson and writes those states.
 * notificationScreenContent reads the flags and shows a spinner, the empty view or the list. Each
 * list row passes its created text through formatTimeAgo, so rows are built only once loading has
 * cleared and the placeholder entry has been replaced.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.AllNotifications
import com.zenrolio.formkit.model.GetNotifications
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.gson.Gson
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@Composable
fun NotificationScreen(navController: NavController, mainViewModel: MainViewModel) {
    // Created outside the Scaffold content so the same state object reaches both loadNotifications
    // and notificationScreenContent.
    val showEmptyScreen = remember { mutableStateOf(false) }
    SetStatusBarColor(colorResource(R.color.dark_ash))
    // One bottom bar: the inner Scaffold's notificationBottomBar.
    Scaffold(content = { paddingValues ->
        val context = LocalContext.current
        val preferencesManager = remember { PreferencesManager(context) }
        val gson = Gson()
        val token = remember { mutableStateOf(preferencesManager.getData("token", "")) }
        val notificationResponse = remember { mutableStateOf<GetNotifications?>(null) }
        val notification = remember { mutableStateOf(listOf(AllNotifications("", "", "", ""))) }
        // Loading from the first frame: the placeholder entry has no time to format.
        val isLoading = remember { mutableStateOf(true) }
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once when the screen enters composition, not on each
            // recomposition; leaving and returning to the screen sends the request again.
            loadNotifications(mainViewModel, token, gson, notificationResponse, notification, showEmptyScreen, isLoading)
        }

        Scaffold(bottomBar = {
            notificationBottomBar(navController)
        }, content = { innerPadding ->
            notificationScreenContent(innerPadding, showEmptyScreen, isLoading, notification)
        })
    })
}

/**
 * Loads the user's notifications: loading while the request runs, then the list, or showEmptyScreen
 * (the empty view) when there is none.
 */
fun loadNotifications(
    mainViewModel: MainViewModel,
    token: MutableState<String>,
    gson: Gson,
    notificationResponse: MutableState<GetNotifications?>,
    notification: MutableState<List<AllNotifications>>,
    showEmptyScreen: MutableState<Boolean>,
    isLoading: MutableState<Boolean>
) {
    // Reset here so a repeated call shows the spinner again instead of the previous list.
    isLoading.value = true
    // All state changes happen inside this callback, so this function returns before any result is
    // applied.
    mainViewModel.getNotification(token.value) { json ->
        notificationResponse.value = gson.fromJson(json, GetNotifications::class.java)
        // A null response, data or result all become an empty list, so the empty view is shown
        // instead of a list with nothing in it.
        notification.value = notificationResponse.value?.data?.result ?: emptyList()
        showEmptyScreen.value = notification.value.isEmpty()
        // Cleared last, so the content switches away from the spinner only after the list and the
        // empty flag are already set.
        isLoading.value = false
    }
}

@Composable
fun notificationBottomBar(navController: NavController) {
    BottomBar(navController)
}

@Composable
fun notificationScreenContent(
    innerPadding: PaddingValues,
    showEmptyScreen: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    notification: MutableState<List<AllNotifications>>
) {
    // innerPadding comes from the inner Scaffold and keeps the content clear of the bottom bar.
    Box(modifier = Modifier.padding(innerPadding)) {
        // Loading is checked first, so a stale empty flag from an earlier load cannot show while a
        // new request runs.
        if (isLoading.value) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = colorResource(R.color.blue))
            }
        } else if (showEmptyScreen.value) {
            EmptyScreen()
        } else {
            NotificationScreenLayout(notification.value)
        }
    }
}

@Composable
fun LazyItemScope.notificationListItem(notiList: List<AllNotifications>, index: Int) {
    // The index comes from items(notiList.size) over this same list, so it is always in range.
    Notification(text = notiList[index].message, time = formatTimeAgo(notiList[index].created))
}

@Composable
fun NotificationScreenLayout(notiList: List<AllNotifications>) {
    // Sets the same status bar colour as NotificationScreen, so the bar stays dark ash when this
    // layout is shown.
    SetStatusBarColor(colorResource(R.color.dark_ash))
    Column(
        modifier = Modifier
            .background(colorResource(R.color.light_gray))
            .fillMaxSize()
            .padding(bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(colorResource(R.color.dark_ash)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Notifications", fontSize = 22.sp, color = Color.White)
        }
        // Zero spacing here, because the gap between cards comes from the 10.dp padding inside
        // Notification.
        LazyColumn(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(0.dp)) {
            items(notiList.size) { index ->
                notificationListItem(notiList, index)
            }
        }
    }
}

@Composable
fun formatTimeAgo(timestamp: String): String {
    // With ISO_DATE_TIME, the text must have a date and a time, and ZonedDateTime also needs an
    // offset or zone in it.
    val parsedTime = ZonedDateTime.parse(timestamp, DateTimeFormatter.ISO_DATE_TIME)
    val currentTime = ZonedDateTime.now(ZoneId.of("UTC"))
    // When the timestamp is later than now, the duration is negative, so it falls into the first
    // branch and reads "just now".
    val duration = Duration.between(parsedTime, currentTime)
    val seconds = duration.seconds
    // Branches are checked in order, and each one divides by its own unit and truncates. For
    // example, 7200 seconds gives "2 hours ago" and 3600 gives "1 hour ago".
    return when {
        seconds < 60 -> "just now"
        seconds < 3600 -> {
            val minutes = seconds / 60
            "$minutes minute${if (minutes == 1L) "" else "s"} ago"
        }

        seconds < 86400 -> {
            val hours = seconds / 3600
            "$hours hour${if (hours == 1L) "" else "s"} ago"
        }

        seconds < 604800 -> {
            val days = seconds / 86400
            "$days day${if (days == 1L) "" else "s"} ago"
        }

        // Weeks cover 7 to 29 days. For example, 29 days is 2505600 seconds, which gives 2505600 /
        // 604800 = 4, so "4 weeks ago".
        seconds < 2592000 -> {
            val weeks = seconds / 604800
            "$weeks week${if (weeks == 1L) "" else "s"} ago"
        }

        // A month counts as 30 days and a year as 365 days. For example, 364 days is 31449600
        // seconds, which gives 31449600 / 2592000 = 12, so "12 months ago".
        seconds < 31536000 -> {
            val months = seconds / 2592000
            "$months month${if (months == 1L) "" else "s"} ago"
        }

        else -> {
            val years = seconds / 31536000
            "$years year${if (years == 1L) "" else "s"} ago"
        }
    }
}

@Composable
fun EmptyScreen() {
    SetStatusBarColor(colorResource(R.color.dark_ash))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .background(colorResource(R.color.dark_ash)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Notifications", fontSize = 22.sp, color = Color.White)
        }
        // Takes 80% of the remaining height and centres the 300.dp image inside that area.
        Column(
            modifier = Modifier
                .fillMaxHeight(0.8f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.no_data),
                contentDescription = null,
                modifier = Modifier.size(300.dp),
            )
        }

        // Fills what is left after the image column; the 140.dp top padding pushes the centred
        // text further down.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 140.dp), contentAlignment = Alignment.Center
        ) {
            Text("You have no notifications yet", fontSize = 20.sp, color = Color.Black)
        }
    }
}

@Composable
fun Notification(text: String, time: String) {
    // The outer box paints the blue rounded background. The background modifier comes before
    // shadow, so the shadow is applied after the colour in the chain.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(10.dp)
            .background(colorResource(R.color.blue), RoundedCornerShape(10.dp))
            .shadow(1.dp, RoundedCornerShape(10.dp), true),
        contentAlignment = Alignment.TopStart
    ) {
        // The 5.dp start padding lets the outer blue background show as a stripe along the left
        // edge of the white card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 5.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Message above the time, both indented 10.dp from the stripe.
            Column() {
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 10.dp, top = 10.dp, bottom = 10.dp),
                    fontSize = 15.sp,
                    color = Color.Black,
                    lineHeight = 18.sp
                )
                Text(
                    text = time,
                    modifier = Modifier.padding(start = 10.dp),
                    fontSize = 12.sp,
                    color = Color.Gray
                )
            }
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun DefaultPreviewNoti1() {
    EmptyScreen()
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun DefaultPreviewNoti() {
    // A long message shows how the card wraps text over many lines; the time is shown as given,
    // without formatTimeAgo.
    Notification(
        text = "this is notification [ERROR:aw_cookie_change_dispatcher_wrapper.cc(168)] Not implemented reached in virtual std::unique_ptr<net::CookieChangeSubscription> android_webview::AwCookieChangeDispatcherWrapper::AddCallbackForAllChanges(net::CookieChangeCallback)",
        time = "3"
    )
}
