/*
 * Builds the screen where a form is published: the user picks an expiry date and time with
 * platform dialogs and types a response limit. Each input keeps its value and error flags in
 * remembered Compose state. These state holders are handed to small callback classes that read and
 * write them, so the UI only renders the flags. The Publish area has three phases: a button while
 * isGenerate is true, then a spinner until link is filled, then the link with copy and share
 * actions. Network and server errors appear as pop-ups over the form, and the server-error pop-up
 * turns the Publish button back on.
 */
package com.zenrolio.formkit.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.ButtonComponent
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.ErrorText
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.ErrorClass
import com.zenrolio.formkit.viewmodel.MainViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import kotlin.jvm.internal.Ref
import unnamed.SaveFormResponse

/**
 * formId is passed on to the publish action. All screen state below is remembered, so it survives
 * recomposition but is lost when the screen leaves composition.
 */
@Composable
fun PublishFormScreen(navController: NavController, mainViewModel: MainViewModel, formId: String) {
    val context = LocalContext.current
    val preferencesManager = remember { PreferencesManager(context) }
    // The token is read from preferences only on first composition, with an empty default, and is
    // kept in state for the publish action.
    val token = remember { mutableStateOf(preferencesManager.getData("token", "")) }
    val clipboardManager = LocalClipboardManager.current

    // The placeholders are what PublishFormSendAction takes for "nothing picked yet".
    val mDate = Ref.ObjectRef<MutableState<String>>()
    // A new holder is made on each composition, but its element is set to the same remembered
    // state, so text written by a picker callback outlives recomposition.
    mDate.element = remember { mutableStateOf("DD/MM/YYYY") }
    val mTime = Ref.ObjectRef<MutableState<String>>()
    mTime.element = remember { mutableStateOf("00:00 AM") }
    // The picked date as "MM/dd/yyyy ", which with the picked time makes formatExpiryDate's input.
    val mDateSend = remember { mutableStateOf("") }
    // pickedDate stays null until a date that is not in the past is chosen; the time picker
    // compares it with today.
    val pickedDate = remember { mutableStateOf<LocalDate?>(null) }
    val emptyDate = remember { mutableStateOf(false) }
    val isDateError = remember { mutableStateOf(false) }
    val emptyTime = remember { mutableStateOf(false) }
    val errorTime = remember { mutableStateOf(false) }
    // 0 stands for "nothing entered"; the text field renders it as empty so the placeholder
    // appears.
    val responseLimit = remember { mutableStateOf(0) }
    val emptyLimit = remember { mutableStateOf(false) }
    val isError = remember { mutableStateOf(false) }
    val isGenerate = remember { mutableStateOf(true) }
    val expiry = remember { mutableStateOf("") }
    val successResponse = remember { mutableStateOf<SaveFormResponse?>(null) }
    val link = remember { mutableStateOf("") }
    val noNetwork = remember { mutableStateOf(false) }
    val isCopied = remember { mutableStateOf(false) }
    val isClicked = remember { mutableStateOf(false) }

    // The view model's error LiveData, observed as Compose state, feeds the server-error pop-up.
    val errorState = mainViewModel.errorBody.observeAsState()
    val errorBody = remember { mutableStateOf<ErrorClass?>(null) }
    val errorMessage = remember { mutableStateOf("") }
    val isServerError = remember { mutableStateOf(false) }
    // Because the effect is keyed on the observed value, it runs again each time a new error body
    // is emitted, and it fills the three error holders below.
    LaunchedEffect(errorState.value) {
        handleErrorState(errorState, errorBody, errorMessage, isServerError)
    }

    // The calendar is read on each composition, so both dialogs open at the current date and time.
    val calendar = Calendar.getInstance()
    val datePickerDialog = DatePickerDialog(
        context,
        { _, year, month, dayOfMonth ->
            val date = LocalDate.of(year, month + 1, dayOfMonth)
            // A day already past cannot be an expiry.
            if (date.isBefore(LocalDate.now())) {
                // An earlier day only raises the error flag; the previously picked date and its
                // texts are left unchanged.
                isDateError.value = true
            } else {
                pickedDate.value = date
                // The shown text puts the day first, and the dialog's month is zero-based, so
                // month index 2 with day 5 shows "05/03/…".
                mDate.element.value = "%02d/%02d/%04d".format(dayOfMonth, month + 1, year)
                // The send text puts the month first and ends with a space, ready for a time to be
                // appended; the same pick gives "03/05/… ".
                mDateSend.value = "%02d/%02d/%04d ".format(month + 1, dayOfMonth, year)
            }
        },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )
    // The final false selects 12-hour mode. The past-time check uses pickedDate as it stands when
    // the time is set, and with no date picked, null never equals today, so no error is raised.
    val timePickerDialog = TimePickerDialog(
        context,
        { _, hourOfDay, minute ->
            val time = LocalTime.of(hourOfDay, minute)
            // The 12-hour pattern pads the hour, so 14:05 becomes "02:05 PM"; the AM/PM text
            // follows the default locale.
            mTime.element.value = time.format(DateTimeFormatter.ofPattern("hh:mm a"))
            // A time already past on today's date cannot be an expiry.
            errorTime.value =
                pickedDate.value == LocalDate.now() && time.isBefore(LocalTime.now())
        },
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        false
    )

    Scaffold {
        // Tints the status bar to match the dark top bar drawn below.
        SetStatusBarColor(colorResource(R.color.dark_ash))
        Surface(
            modifier = Modifier
                .background(colorResource(id = R.color.light_gray))
                .fillMaxHeight()
        ) {
            Column(modifier = Modifier.background(colorResource(id = R.color.light_gray))) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(66.dp)
                        .background(colorResource(R.color.dark_ash))
                        .padding(start = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tapping is disabled once isClicked is true, and the same flag is handed to
                    // PopBackAction.
                    Image(
                        painter = painterResource(R.drawable.ic_back_arrow),
                        contentDescription = "Back",
                        modifier = Modifier.clickable(
                            enabled = !isClicked.value,
                            onClick = PopBackAction(navController, isClicked)
                        )
                    )
                    Text(
                        text = "Publish Form",
                        color = Color.White,
                        fontSize = 20.sp,
                        modifier = Modifier.padding(start = 20.dp)
                    )
                }
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(20.dp)
                ) {
                    Text(text = "Expiry Date", color = Color.Black, fontSize = 16.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                    // Shows the day-first date text, or the placeholder until a valid date is
                    // picked.
                    PickerField(
                        value = mDate.element.value,
                        icon = R.drawable.ic_calendar,
                        onClick = ShowDatePicker(datePickerDialog, isDateError, emptyDate)
                    )
                    // Both date flags are cleared whenever the picker is opened again.
                    if (emptyDate.value) ErrorText("Please select a date")
                    if (isDateError.value) ErrorText("Please select a valid date")
                    Spacer(modifier = Modifier.height(16.dp))

                    Text(text = "Expiry Time", color = Color.Black, fontSize = 16.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                    PickerField(
                        value = mTime.element.value,
                        icon = R.drawable.ic_time,
                        onClick = ShowTimePicker(timePickerDialog, emptyTime, errorTime)
                    )
                    // Both time flags are cleared whenever the time picker is opened again.
                    if (emptyTime.value) ErrorText("Please select a time")
                    if (errorTime.value) ErrorText("Please select a valid time")
                    Spacer(modifier = Modifier.height(16.dp))

                    Text(text = "Response Limit", color = Color.Black, fontSize = 16.sp)
                    Spacer(modifier = Modifier.height(8.dp))
                    // The limit is stored as an Int, so the text is rebuilt from the number. For
                    // example, "05" redraws as "5", "0" redraws as empty, and blank or non-numeric
                    // text becomes 20 through ResponseLimitChange.
                    TextField(
                        value = if (responseLimit.value == 0) "" else responseLimit.value.toString(),
                        onValueChange = ResponseLimitChange(isError, emptyLimit, responseLimit),
                        placeholder = { Text(text = "Maximum 20 responses") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        ),
                        shape = RoundedCornerShape(8.dp),
                        modifier = Modifier.fillMaxWidth()
                    )
                    if (emptyLimit.value) ErrorText("Please enter a response limit")
                    if (isError.value) ErrorText("Response limit cannot exceed 20")
                    Spacer(modifier = Modifier.height(24.dp))

                    // This is the first phase; once isGenerate turns false, the branches below
                    // take over.
                    if (isGenerate.value) {
                        // The send action receives every holder it validates or fills, including
                        // isGenerate, link and noNetwork.
                        ButtonComponent(
                            "Publish",
                            onBtnClicked = PublishFormSendAction(
                                context, mDate, mTime, mDateSend, mainViewModel, formId,
                                emptyDate, emptyTime, responseLimit, emptyLimit, errorTime,
                                isError, isGenerate, expiry, token, successResponse, link, noNetwork
                            )
                        )
                    } else if (link.value == "") {
                        // This shows while isGenerate is false but no link has arrived yet.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            CircularProgressIndicator(color = colorResource(R.color.blue), strokeWidth = 3.dp)
                        }
                    } else {
                        Text(text = "Form Link", color = Color.Black, fontSize = 16.sp)
                        Spacer(modifier = Modifier.height(8.dp))
                        // The link text sits in a white rounded box padded inside its background.
                        Text(
                            text = link.value,
                            color = colorResource(R.color.link_blue),
                            fontSize = 14.sp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.White, RoundedCornerShape(8.dp))
                                .padding(12.dp)
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly
                        ) {
                            // isCopied is handed to the copy action, and the note below shows
                            // while it is true.
                            LinkAction("Copy", R.drawable.ic_copy, CopyLinkAction(clipboardManager, link, isCopied))
                            LinkAction("Share", R.drawable.ic_share, ShareLinkAction(context, link))
                        }
                        if (isCopied.value) {
                            Text(text = "Link copied", color = colorResource(R.color.gray), fontSize = 13.sp)
                        }
                    }
                }
            }
            // Because this is drawn after the Column inside the Surface, the pop-up sits over the
            // form.
            if (noNetwork.value) {
                ErrorPop("Network unavailable.", PublishFormNoNetworkAction(noNetwork))
            }
            if (isServerError.value) {
                // Dismissing the server error builds and runs the retry-clear action at once, then
                // re-enables the Publish button so the user can send again.
                ErrorPop(errorMessage.value) {
                    RetryClearError(mainViewModel, isServerError)()
                    isGenerate.value = true
                }
            }
        }
    }
}

// A picked value shown in a white box; tapping it opens its picker.
@Composable
private fun PickerField(value: String, icon: Int, onClick: () -> Unit) {
    // The clickable is applied before the padding, so the padded area also opens the picker.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = value, color = Color.Black, fontSize = 15.sp)
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
    }
}

@Composable
private fun LinkAction(text: String, icon: Int, onClick: () -> Unit) {
    // Icon and label form a single click target, with padding inside the clickable area.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = text, color = colorResource(R.color.blue), fontSize = 15.sp)
    }
}

/**
 * Parses a picked date and time and returns it in UTC in the API's ISO-8601 shape, e.g. "2:30 PM"
 * picked in UTC+1 becomes "13:30:00.000Z".
 */
fun formatExpiryDate(expiry: String): String? {
    // Input format for user-provided date and time
    val userInputFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm a")

    // Desired API format
    val apiOutputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    // The wall-clock value is read in the device's zone and converted to UTC. The AM/PM marker
    // follows the default locale, since no locale is given.
    return try {
        // Parse the user input as a local date-time without a time zone
        val localDateTime = LocalDateTime.parse(expiry.trim(), userInputFormat)

        // Convert it from the device's zone to UTC
        val utcDateTime = localDateTime.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)

        // Format for the API
        utcDateTime.format(apiOutputFormat)
    } catch (e: DateTimeParseException) {
        // Only parse failures are caught and turned into null, so callers must handle null. A
        // valid input still converts across a day boundary: "11:30 PM" in UTC-5 comes out as 04:30
        // UTC on the following date.
        null // Return null if parsing fails
    }
}
/**
 * Wraps a plain-text ACTION_SEND intent in a system chooser and starts it only when some app
 * resolves the inner intent; otherwise it shows a short Toast.
 */
fun shareTextData(text: String, context: Context) {
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        type = "text/plain"
    }
    // A null title leaves the chooser with its default heading.
    val shareIntent = Intent.createChooser(sendIntent, null)

    // Check if there's an app available to handle the intent
    if (sendIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareIntent)
    } else {
        android.widget.Toast.makeText(
            context,
            "No app found to handle the share action",
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
/**
 * The preview builds a fresh NavController and MainViewModel and passes an empty formId.
 */
@Preview(showBackground = true)
@Composable
private fun DefaultPreview() {
    PublishFormScreen(rememberNavController(), MainViewModel(), "")
}
