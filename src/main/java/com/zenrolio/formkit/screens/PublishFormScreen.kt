package com.zenrolio.formkit.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.viewmodel.MainViewModel
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

@Composable
fun PublishFormScreen(navController: NavController, mainViewModel: MainViewModel, formId: String) {
    Scaffold {
        SetStatusBarColor(colorResource(R.color.dark_ash))
        Surface(
            modifier = Modifier
                .background(colorResource(id = R.color.light_gray))
                .fillMaxHeight()
        ) {

        }
    }
}

/**
 * Parses a picked date and time and returns it in the API's ISO-8601 shape, e.g. "2:30 PM" becomes
 * "14:30:00.000Z".
 */
fun formatExpiryDate(expiry: String): String? {
    // Input format for user-provided date and time
    val userInputFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm a")

    // Desired API format
    val apiOutputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    // The wall-clock value is labelled UTC as is, not converted from the device's zone. The AM/PM
    // marker follows the default locale, since no locale is given.
    return try {
        // Parse the user input as a local date-time without a time zone
        val localDateTime = LocalDateTime.parse(expiry.trim(), userInputFormat)

        // Convert it to an OffsetDateTime in UTC
        val utcDateTime = localDateTime.atOffset(ZoneOffset.UTC)

        // Format for the API
        utcDateTime.format(apiOutputFormat)
    } catch (e: DateTimeParseException) {
        // Only parse failures map to null, so callers must treat null as invalid input.
        null // Return null if parsing fails
    }
}
/**
 * Offers the text to any app that accepts plain-text sharing.
 */
fun shareTextData(text: String, context: Context) {
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        type = "text/plain"
    }
    // A null title lets the system pick the chooser's default title.
    val shareIntent = Intent.createChooser(sendIntent, null)

    // Check if there's an app available to handle the intent
    if (sendIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareIntent)
    } else {
        // The send intent is checked rather than the chooser, because the chooser itself always
        // resolves.
        android.widget.Toast.makeText(
            context,
            "No app found to handle the share action",
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
@Preview(showBackground = true)
@Composable
private fun DefaultPreview() {
    // Empty form id and a fresh view model are enough for layout preview.
    PublishFormScreen(rememberNavController(), MainViewModel(), "")
}
