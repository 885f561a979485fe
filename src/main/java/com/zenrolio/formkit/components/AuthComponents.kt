package com.zenrolio.formkit.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R

// The link text hands its own text to onTextSelected, as the screens' (String) -> Unit click handlers expect.
@Composable
private fun LinkText(value: String, onTextSelected: (String) -> Unit) {
    Text(
        text = value,
        color = colorResource(R.color.link_blue),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.clickable { onTextSelected(value) }
    )
}

// "Forgot password?" under the login fields, at the end of the row.
@Composable
fun ForgotPassword(onTextSelected: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.End
    ) {
        LinkText("Forgot password?", onTextSelected)
    }
}

// "Don't have an account? Register" under the login button.
@Composable
fun ClickableTextComponentForRegister(onTextSelected: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(text = "Don't have an account? ", color = Color.Black, fontSize = 14.sp)
        LinkText("Register", onTextSelected)
    }
}

// "Already have an account? Log In" under the sign-up button.
@Composable
fun ClickableTextComponentForLogin(onTextSelected: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(text = "Already have an account? ", color = Color.Black, fontSize = 14.sp)
        LinkText("Log In", onTextSelected)
    }
}

// The box reports its state through isChecked; tapping the label calls onTextClick and leaves the box as it is.
@Composable
fun CheckBoxComponent(text: String, onTextClick: () -> Unit, isChecked: (Boolean) -> Unit) {
    var checked by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = {
                checked = it
                isChecked(it)
            },
            colors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.blue))
        )
        Text(
            text = text,
            color = colorResource(R.color.link_blue),
            fontSize = 13.sp,
            modifier = Modifier.clickable { onTextClick() }
        )
    }
}

// "Didn't receive the code? Resend" under the OTP boxes.
@Composable
fun ResendOTP(onResend: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(text = "Didn't receive the code? ", color = Color.Black, fontSize = 14.sp)
        LinkText("Resend") { onResend() }
    }
}

// The forgot-password picture with a retry control under it.
@Composable
fun ForgotPasswordGif(onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(20.dp)) {
        Image(
            painter = painterResource(R.drawable.forgot_password),
            contentDescription = null,
            modifier = Modifier.height(200.dp)
        )
        LinkText("Retry") { onClick() }
    }
}
