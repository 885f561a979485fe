/*
 * Composable content for an animated-visibility slot that draws a single-line, rounded search
 * field bound to the shared searchText state. Each keystroke goes through SearchTextChange, which
 * writes the text back into searchText. That write recomposes this field with the new value.
 */
package com.zenrolio.formkit.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R

internal class SearchFieldContent(
    private val searchText: MutableState<String>,
    private val screenWidth: Float
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        val textColor = Color.Black
        val fontS = 13.sp
        // Both container colors are light_ash, and both indicator colors are transparent, so the
        // field shows no underline whether or not it is focused.
        TextField(
            value = searchText.value,
            onValueChange = remember { SearchTextChange(searchText) },
            modifier = Modifier
                .widthIn(max = (screenWidth - 120).dp)
                .height(60.dp),
            textStyle = TextStyle(
                color = textColor,
                fontSize = fontS,
                lineHeight = fontS,
                letterSpacing = 0.15.sp,
            ),
            placeholder = { Text(text = "Search") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            singleLine = true,
            shape = RoundedCornerShape(30.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = colorResource(R.color.light_ash),
                unfocusedContainerColor = colorResource(R.color.light_ash),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                unfocusedLabelColor = colorResource(R.color.gray)
            )
        )
    }
}
