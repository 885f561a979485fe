/*
 * Shared building blocks for the screens: a dismissible message dialog, a red error line for a
 * field, the app's full-width primary button, two text styles and a status-bar colour setter. None
 * of them keeps state; each draws only from its arguments and the app's colour resources.
 */
package com.zenrolio.formkit.components

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R

// A message in a dialog; "OK" or a tap outside calls update, which clears the flag that shows it.
@Composable
fun ErrorPop(msg: String, update: () -> Unit) {
    // Dismissal and the OK button both call update. The caller must clear its show flag there, or
    // the dialog keeps reappearing on the next composition.
    AlertDialog(
        onDismissRequest = update,
        text = { Text(text = msg, color = Color.Black) },
        confirmButton = { TextButton(onClick = update) { Text("OK", color = colorResource(R.color.blue)) } },
        containerColor = Color.White
    )
}

// A field's validation message, shown under it.
@Composable
fun ErrorText(message: String) {
    // Shown at 12 sp in the error colour, inset slightly so it lines up under the field.
    Text(
        text = message,
        color = colorResource(R.color.error_border),
        fontSize = 12.sp,
        modifier = Modifier.padding(start = 4.dp, top = 2.dp)
    )
}

/**
 * Full width and 48 dp tall. When enabled is false it turns light gray with gray text and ignores
 * clicks.
 */
@Composable
fun ButtonComponent(value: String, enabled: Boolean = true, onBtnClicked: () -> Unit) {
    Button(
        onClick = onBtnClicked,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.blue),
            contentColor = Color.White,
            disabledContainerColor = colorResource(R.color.light_gray),
            disabledContentColor = colorResource(R.color.gray)
        ),
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        Text(text = value, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun HeadingComponent(value: String) {
    Text(text = value, color = Color.Black, fontSize = 26.sp, fontWeight = FontWeight.Bold)
}

@Composable
fun NormalTextComponent(value: String) {
    Text(text = value, color = colorResource(R.color.gray), fontSize = 14.sp)
}

// Colours the activity's status bar; outside an activity (previews) it does nothing.
@Composable
fun SetStatusBarColor(color: Color) {
    // as? yields null for any non-Activity context, and the ?. chain below then skips the write.
    val activity = LocalContext.current as? Activity
    // SideEffect runs after each successful composition, so the bar follows the latest color
    // argument instead of being set only once.
    SideEffect {
        activity?.window?.statusBarColor = color.toArgb()
    }
}
