/*
 * Draws the log-out confirmation as a white rounded card with a title, a question and two buttons
 * that only forward clicks. The caller reacts to onConfirm and sets loggedOut to lock both
 * buttons.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R

// Body of the log-out dialog; the buttons stay disabled once logging out has started.
@Composable
fun LogOutDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, loggedOut: Boolean) {
    // The white rounded background is drawn before the 20dp padding, so the padding sits inside
    // the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(15.dp))
            .padding(20.dp)
    ) {
        Text(text = "Logout", color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = "Are you sure you want to log out?", color = Color.Black, fontSize = 15.sp)
        Spacer(modifier = Modifier.height(20.dp))
        // SpaceEvenly gives equal gaps before, between and after the two buttons.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Cancel shares the same loggedOut gate as confirm, so the dialog cannot be dismissed
            // here mid-logout.
            OutlinedButton(onClick = onDismiss, enabled = !loggedOut) {
                Text(text = "Cancel", color = colorResource(R.color.blue))
            }
            Button(
                onClick = onConfirm,
                enabled = !loggedOut,
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.blue))
            ) {
                Text(text = "Yes, Logout", color = Color.White)
            }
        }
    }
}
