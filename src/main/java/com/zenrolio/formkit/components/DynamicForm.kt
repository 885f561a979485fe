/*
 * Renders each question in formList as a white card with its title, a red star when required, and
 * a preview chosen by the field's kind. A card counts as selected when the field's own index
 * equals selectedIndex, while the arrows find neighbours by their position in the list. The
 * keyboard's visibility is watched and passed to scrollTo each time it changes. Nothing here
 * mutates formList; every action goes out through the callbacks.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R
import com.zenrolio.formkit.screens.rememberKeyboardVisibility
import unnamed.FormField

/**
 * The form's questions as the respondent will see them. In edit mode a tap selects a question
 * (onEditformField); the selected one is outlined and carries arrows that move the selection to
 * the previous (onPrev) or the next question (onNext, with that question's index). scrollTo hears
 * whether the keyboard is up.
 */
@Composable
fun DynamicForm(
    formList: SnapshotStateList<FormField>,
    isEdit: Boolean,
    selectedIndex: Int,
    selectedFormField: FormField?,
    onEditformField: (FormField) -> Unit,
    onNext: (Int) -> Unit,
    onPrev: (FormField) -> Unit,
    scrollTo: (Boolean) -> Unit
) {
    val keyboardVisible = rememberKeyboardVisibility().value
    // Restarts whenever the visibility value changes and passes the new value on, e.g. true when
    // the keyboard opens and false when it closes.
    LaunchedEffect(keyboardVisible) { scrollTo(keyboardVisible) }

    // position is the card's place in formList, used by the arrows. field.index is the number
    // stored on the field, used for selection.
    formList.forEachIndexed { position, field ->
        val selected = isEdit && selectedFormField != null && field.index == selectedIndex
        // The background and border come before clickable and the inner 16 dp padding, so the
        // outline and the tap area cover the whole card while the outer 8 dp stays outside it.
        // clickable(enabled = isEdit) leaves cards inert outside edit mode.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(Color.White, RoundedCornerShape(10.dp))
                .border(
                    if (selected) 2.dp else 0.dp,
                    if (selected) colorResource(R.color.blue) else Color.Transparent,
                    RoundedCornerShape(10.dp)
                )
                .clickable(enabled = isEdit) { onEditformField(field) }
                .padding(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank title shows a gray placeholder instead of an empty line.
                Text(
                    text = field.questionText.ifBlank { "Untitled question" },
                    color = if (field.questionText.isBlank()) colorResource(R.color.gray) else Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.weight(1f)
                )
                if (field.required) {
                    Text(text = "*", color = colorResource(R.color.error_border), fontSize = 16.sp)
                }
                if (selected) {
                    // Disabled at position 0, so formList[position - 1] is never read for the
                    // first card. onPrev gets the neighbouring field itself, not a number.
                    IconButton(onClick = { onPrev(formList[position - 1]) }, enabled = position > 0) {
                        Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Previous question")
                    }
                    // Disabled on the last card. For the second of three cards (position 1) it
                    // passes formList[2].index, the stored number rather than the position.
                    IconButton(onClick = { onNext(formList[position + 1].index) }, enabled = position < formList.size - 1) {
                        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Next question")
                    }
                }
            }
            Spacer(modifier = Modifier.padding(top = 8.dp))
            // The preview follows the title with an 8 dp gap in between.
            FieldPreview(field)
        }
    }
}

// What a respondent gets for each kind of question; nothing here takes input in the editor.
@Composable
private fun FieldPreview(field: FormField) {
    val hint = colorResource(R.color.gray)
    // Choice kinds use options.orEmpty(), so a null option list draws no rows instead of failing.
    when (field) {
        is FormField.ShortAnswer -> Text(
            text = if (field.type == "long") "Long answer text" else "Short answer text",
            color = hint,
            fontSize = 14.sp
        )

        is FormField.MCQ -> field.options.orEmpty().forEach { option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null onClick makes the radio display-only, so no option is ever marked in the
                // preview.
                RadioButton(selected = false, onClick = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = option, fontSize = 14.sp)
            }
        }

        is FormField.CheckBox -> field.options.orEmpty().forEach { option ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Display-only as well: with a null onCheckedChange the boxes stay unchecked.
                Checkbox(checked = false, onCheckedChange = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = option, fontSize = 14.sp)
            }
        }

        is FormField.DropDown -> Column {
            // The closed-field look comes first, then every option is listed beneath it, so the
            // editor sees them all.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Choose", color = hint, fontSize = 14.sp)
                Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = hint)
            }
            field.options.orEmpty().forEach { option ->
                Text(text = option, fontSize = 14.sp, modifier = Modifier.padding(start = 8.dp, top = 2.dp))
            }
        }

        is FormField.DatePicker -> Row(verticalAlignment = Alignment.CenterVertically) {
            // A date question shows only the format hint and a calendar icon.
            Text(text = "DD/MM/YYYY", color = hint, fontSize = 14.sp)
            Spacer(modifier = Modifier.width(8.dp))
            Icon(Icons.Filled.DateRange, contentDescription = null, tint = hint)
        }

        is FormField.FileUpload -> Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.AttachFile, contentDescription = null, tint = colorResource(R.color.blue))
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = "Add File", color = colorResource(R.color.blue), fontSize = 14.sp)
        }
    }
}
