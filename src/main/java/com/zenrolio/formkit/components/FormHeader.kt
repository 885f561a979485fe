/*
 * Draws the editor's header bar and forwards every button press to the caller, which owns the
 * isEdit, showColorPicker and isBack flags that enable or relabel those buttons. The form name and
 * description are MutableState objects shared with the caller. In edit mode the text fields write
 * into them directly, so edits reach the caller without a callback, and in view mode the same
 * states are read for display.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The editor's top bar in the header colour: back, colours, the edit toggle and share, then the
 * form's name and description. While isEdit is set the two texts are editable fields; otherwise
 * they are shown as text in the font colour.
 */
@Composable
fun FormHeader(
    headerColor: Color,
    fontColor: Color,
    formName: MutableState<String>,
    isEdit: Boolean,
    onEdited: () -> Unit,
    onColorsClick: () -> Unit,
    isBackPressed: () -> Unit,
    onShareClick: () -> Unit,
    formdesc: MutableState<String>,
    showColorPicker: Boolean,
    isEditApp: Boolean,
    onFieldFocused: (Any?) -> Unit,
    isBack: Boolean
) {
    // The background comes before padding, so the header colour also fills the 12dp bottom
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(headerColor)
            .padding(bottom = 12.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Disabled while a back press is being handled, so one press leaves once.
            IconButton(onClick = isBackPressed, enabled = !isBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = fontColor)
            }
            // The weighted spacer takes the free width, pushing Colours, Edit and Share to the far
            // end while Back stays at the start.
            Spacer(modifier = Modifier.weight(1f))
            // The colour sheet is opened from here; the button waits while a sheet is open.
            IconButton(onClick = onColorsClick, enabled = !showColorPicker) {
                Icon(Icons.Filled.Palette, contentDescription = "Colours", tint = fontColor)
            }
            // This button is never disabled; only its description follows isEdit, reading "Stop
            // editing" while it is set and "Edit" otherwise.
            IconButton(onClick = onEdited) {
                Icon(Icons.Filled.Edit, contentDescription = if (isEdit) "Stop editing" else "Edit", tint = fontColor)
            }
            IconButton(onClick = onShareClick) {
                Icon(Icons.Filled.Share, contentDescription = "Share", tint = fontColor)
            }
        }

        // Switching branches keeps the text, because both branches read and write the same shared
        // states.
        if (isEdit) {
            // One colour set is shared by both fields: a faint white container when focused and a
            // transparent one otherwise, so the header colour shows through. All text, label,
            // cursor and indicator colours use fontColor, with the unfocused indicator at half
            // alpha.
            val colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White.copy(alpha = 0.15f),
                unfocusedContainerColor = Color.Transparent,
                focusedTextColor = fontColor,
                unfocusedTextColor = fontColor,
                focusedLabelColor = fontColor,
                unfocusedLabelColor = fontColor,
                cursorColor = fontColor,
                focusedIndicatorColor = fontColor,
                unfocusedIndicatorColor = fontColor.copy(alpha = 0.5f)
            )
            // Focusing either field hands the focus state on, so the caller can drop its question
            // selection while the header is edited.
            TextField(
                value = formName.value,
                onValueChange = { formName.value = it },
                label = { Text("Form Name") },
                singleLine = true,
                colors = colors,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .onFocusChanged { if (it.isFocused) onFieldFocused(it) }
            )
            // Unlike the name field, the description is not single-line, so it wraps and grows. As
            // with the name field, only gaining focus calls onFieldFocused, with the FocusState
            // passed as Any?; losing focus calls nothing.
            TextField(
                value = formdesc.value,
                onValueChange = { formdesc.value = it },
                label = { Text("Form Description") },
                colors = colors,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .onFocusChanged { if (it.isFocused) onFieldFocused(it) }
            )
        } else {
            Text(
                text = formName.value,
                color = fontColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // An empty description is left out entirely, so no blank line with its 4dp top padding
            // appears under the name.
            if (formdesc.value.isNotEmpty()) {
                Text(
                    text = formdesc.value,
                    color = fontColor,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp)
                )
            }
        }
    }
}
