/*
 * Two composables that draw a single-line, pill-shaped Material3 text field with the same look.
 * Neither keeps the text itself: the caller owns value and gets every edit through onValueChange,
 * so the caller must store the new string and pass it back, or the field keeps showing the old
 * text. Each keeps only local UI state in remember: focus in both, plus a show or hide flag in the
 * password field. The caller's isError and that focus state together pick the border and container
 * colors. The password variant adds a trailing toggle that switches between masked and plain
 * display without changing the stored value.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R

/**
 * text is shown exactly as typed; the focus flag lives only in this composition and starts false,
 * so a freshly shown field has the gray border until it gains focus.
 */
@Composable
fun TextFieldVisible(placeholder: String,
                     value: String,
                     isError: Boolean,
                     onValueChange: (String) -> Unit,
                     keyboardOptions: KeyboardOptions) {
    //tracks whether the field currently has focus
    val isFocusedTextField = remember { mutableStateOf(false) }
    //error wins over focus, otherwise the border is blue when focused
    val borderColor = if (isError) {
        // example: a field that is both focused and in error gets this error border, not blue,
        // because this branch is checked first.
        colorResource(id = R.color.error_border)
    } else if (isFocusedTextField.value) {
        colorResource(id = R.color.blue)
    } else {
        // with no error and no focus the border uses the same light_gray as the container, so the
        // outline blends into the fill.
        colorResource(id = R.color.light_gray)
    }

    // the container color ignores focus, so only isError changes the fill.
    val fillerColor = if (isError) {
        colorResource(id = R.color.error_container)
    } else{
        colorResource(id = R.color.light_gray)
    }

    // the indicator line is made transparent, so the Modifier.border below is the only outline; it
    // uses the same 30.dp radius as shape so it follows the rounded container. Padding comes
    // before border, so the outline sits inside the 15dp side margins and the 10dp top gap.
    TextField(
        value = value,
        onValueChange = { newValue -> onValueChange(newValue)},
        singleLine = true,
        placeholder = {
            Text(fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                text = placeholder,
                color = colorResource(id = R.color.gray),
                modifier = Modifier.wrapContentHeight(),
                onTextLayout = {}
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, top = 10.dp)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(30.dp)
            )
            .onFocusChanged { focusState -> isFocusedTextField.value = focusState.isFocused },
        //the error state is shown through the border and container colors only
        isError = false,
        keyboardOptions = keyboardOptions,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = fillerColor,
            unfocusedContainerColor = fillerColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            cursorColor = Color.Black
        ),
        shape = RoundedCornerShape(30.dp),
        textStyle = TextStyle(Color.Black)
    )
}

/**
 * same layout and coloring rules as TextFieldVisible; passwordVisible starts false, so the text is
 * masked when the field first appears.
 */
@Composable
fun TextFieldPasswordVisible(

    placeholder: String,
    value: String,
    isError: Boolean,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions
) {
    //kept in composition but never read
    val replaceMask = remember { mutableStateOf("") }
    //this is to hide & display the text
    val passwordVisible = remember { mutableStateOf(false) }
    //tracks whether the field currently has focus
    val isFocusedTextField = remember { mutableStateOf(false) }
    //error wins over focus, otherwise the border is blue when focused
    val borderColor = if (isError) {
        // as in TextFieldVisible, error is checked before focus, so an invalid field stays red
        // even while focused.
        colorResource(id = R.color.error_border)
    } else if (isFocusedTextField.value) {
        colorResource(id = R.color.blue)
    } else {
        colorResource(id = R.color.light_gray)
    }
    //container color
    val fillerColor = if (isError) {
        colorResource(id = R.color.error_container)
    } else{
        colorResource(id = R.color.light_gray)
    }

    // visualTransformation only changes what is drawn; onValueChange still receives the raw typed
    // characters whether masked or not.
    TextField(
        value = value,
        onValueChange = { newValue -> onValueChange(newValue) },
        singleLine = true,
        placeholder = {
            Text(fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                text = placeholder,
                color = colorResource(id = R.color.gray),
                modifier = Modifier.wrapContentHeight(),
                onTextLayout = {}
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, top = 10.dp)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(30.dp)
            )
            .onFocusChanged { focusState ->
                isFocusedTextField.value = focusState.isFocused
            },
        //the error state is shown through the border and container colors only
        isError = false,
        trailingIcon = {
            val icon = if (passwordVisible.value)
                Icons.Filled.Visibility
            else Icons.Filled.VisibilityOff

            val description = if (passwordVisible.value) "Hide Password" else "Show Password"

            IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                // the icon shows the current state (Visibility while the text is plain), while the
                // description names what a tap will do, for example "Hide Password" while the text
                // is visible.
                Icon(
                    imageVector = icon,
                    contentDescription = description,
                    tint = colorResource(id = R.color.gray),
                )
            }
        },
        keyboardOptions = keyboardOptions,
        visualTransformation = if (passwordVisible.value)
            VisualTransformation.None
        else PasswordVisualTransformation(),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = fillerColor,
            unfocusedContainerColor = fillerColor,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            cursorColor = Color.Black
        ),
        shape = RoundedCornerShape(30.dp),
        textStyle = TextStyle(Color.Black),
    )
}
