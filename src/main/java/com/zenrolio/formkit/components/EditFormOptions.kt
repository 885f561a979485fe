/*
 * Edits the selected question in a bottom sheet. Each edit takes the same path: a local state
 * shows the input at once, then the shared change function copies formField, applies one of the
 * screens' updaters to that copy through a MutableState, and hands the copy to the matching
 * callback. The local states are keyed on formField, so they reset when the editor passes in
 * another field. A type change skips change: withType builds a field of the chosen kind that keeps
 * the text, slot and required flag.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zenrolio.formkit.R
import com.zenrolio.formkit.screens.FormScreenFileNumberUpdater
import com.zenrolio.formkit.screens.FormScreenFileSizeUpdater
import com.zenrolio.formkit.screens.FormScreenFileTypeUpdater
import com.zenrolio.formkit.screens.FormScreenMaxLengthUpdater
import com.zenrolio.formkit.screens.MarkFieldRequired
import com.zenrolio.formkit.screens.MinLengthUpdater
import com.zenrolio.formkit.screens.OnOptionsChanged
import unnamed.FormField

// The question types offered, by the type string sent to the server.
private val questionTypes = listOf(
    "short" to "Short Answer",
    "long" to "Long Answer",
    "radio" to "Multiple Choice",
    "check" to "Checkboxes",
    "dropdown" to "Dropdown",
    "date" to "Date",
    "file" to "File Upload"
)

// The file kinds a file question may accept; none chosen means all of them.
private val fileKinds = listOf("pdf", "docs", "spreadsheet", "jpeg", "jpg", "png")

/**
 * The options panel of the selected question, at the foot of the editor: its text, type, whether
 * it is required, its options, length or selection limits and file settings, a menu of the
 * positions 1..size to move it to (onMove), and buttons to duplicate or delete it. Each change is made on a copy of the field, through the editor's
 * handlers, and the changed copy is reported with the matching callback, which puts it in the
 * question's slot; a change of type builds a field of the new kind in the same slot and reports it
 * through onTypeChanged.
 */
@Composable
fun EditFormOptions(
    formField: FormField?,
    index: Int,
    onTitleChanged: (FormField) -> Unit,
    onTypeChanged: (FormField) -> Unit,
    onDelete: (Int) -> Unit,
    size: Int,
    onMove: (Int) -> Unit,
    onDuplicate: () -> Unit,
    onRequiredChanged: (FormField) -> Unit,
    onOptionsChanged: (FormField) -> Unit,
    onMinEntryChange: (FormField) -> Unit,
    onTypeOfFiles: (FormField) -> Unit,
    onFileChange: (FormField) -> Unit
) {
    // Nothing is drawn without a selected field. The early return also lets the code below treat
    // formField as non-null. In change, typing "Age" makes a new copy, sets its questionText to
    // "Age" through the state and hands that copy to onTitleChanged, while formField itself keeps
    // its old text.
    if (formField == null) return
    // The handlers work on a state that holds the copy being changed.
    val change: Change = { update, report ->
        val copy = copyOf(formField)
        update(mutableStateOf(copy))
        report(copy)
    }

    // The outer column fills the screen, and Arrangement.Bottom pushes the sheet to its foot.
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            shadowElevation = 8.dp,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ) {
            // heightIn comes before verticalScroll, so the 340 dp cap bounds the scrolling
            // viewport and longer content scrolls inside the sheet.
            Column(
                modifier = Modifier
                    .heightIn(max = 340.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The index parameter is shown plus one: index 0 with size 3 reads "Question 1
                    // of 3".
                    Text(
                        text = "Question ${index + 1} of $size",
                        color = colorResource(R.color.gray),
                        modifier = Modifier.weight(1f)
                    )
                    // Controls whether the menu is open. A choice or a dismissal closes it again.
                    var moveMenu by remember { mutableStateOf(false) }
                    Box {
                        TextButton(onClick = { moveMenu = true }) {
                            Text("Move", color = colorResource(R.color.blue))
                        }
                        // The positions are one-based: for size 3 the items are 1, 2 and 3, and
                        // picking 2 calls onMove(2). A size of 0 gives an empty range and no
                        // items.
                        DropdownMenu(expanded = moveMenu, onDismissRequest = { moveMenu = false }) {
                            (1..size).forEach { position ->
                                DropdownMenuItem(text = { Text("$position") }, onClick = {
                                    moveMenu = false
                                    onMove(position)
                                })
                            }
                        }
                    }
                    // onDuplicate gets no argument. onDelete, by contrast, gets the field's own
                    // index, not the index parameter.
                    IconButton(onClick = onDuplicate) {
                        Icon(Icons.Filled.ContentCopy, contentDescription = "Duplicate question")
                    }
                    IconButton(onClick = { onDelete(formField.index) }) {
                        Icon(Icons.Filled.Delete, contentDescription = "Delete question", tint = colorResource(R.color.error_border))
                    }
                }

                // Keyed on formField, so selecting another question resets the text to that
                // question's. Between resets it keeps typing visible without waiting for the
                // reported copy.
                var title by remember(formField) { mutableStateOf(formField.questionText) }
                // Each keystroke copies formField afresh, not the previous copy, and changes only
                // questionText.
                OutlinedTextField(
                    value = title,
                    onValueChange = { text ->
                        title = text
                        change({ it.value?.questionText = text }, onTitleChanged)
                    },
                    label = { Text("Question") },
                    modifier = Modifier.fillMaxWidth()
                )

                // The seven chips scroll sideways when they do not fit.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(vertical = 8.dp)
                ) {
                    // Tapping the current type does nothing. Another type goes to onTypeChanged as
                    // a new field from withType, without change: switching a "radio" question to
                    // "check" keeps its options, and the selection limits start as null.
                    questionTypes.forEach { (type, label) ->
                        FilterChip(
                            selected = formField.type == type,
                            onClick = { if (formField.type != type) onTypeChanged(withType(formField, type)) },
                            label = { Text(label) },
                            modifier = Modifier.padding(end = 6.dp)
                        )
                    }
                }

                // Reset with each new formField, like the title.
                var required by remember(formField) { mutableStateOf(formField.required) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "Required", modifier = Modifier.weight(1f))
                    // Turning the switch on applies MarkFieldRequired to the state; turning it off
                    // just clears required on the copy. Either way the copy goes to
                    // onRequiredChanged.
                    Switch(checked = required, onCheckedChange = { checked ->
                        required = checked
                        change({ if (checked) MarkFieldRequired(it)() else it.value?.required = false }, onRequiredChanged)
                    })
                }

                // Only the three choice kinds get the options editor; every other kind draws
                // nothing here.
                when (formField) {
                    is FormField.MCQ, is FormField.CheckBox, is FormField.DropDown ->
                        OptionsEditor(formField, change, onOptionsChanged)

                    else -> Unit
                }

                // ShortAnswer and CheckBox share LimitFields, and both the minimum and the maximum
                // report through onMinEntryChange. A "long" question is also a ShortAnswer, so it
                // gets length limits too.
                when (formField) {
                    is FormField.ShortAnswer -> LimitFields(
                        "Minimum length", formField.minLength,
                        "Maximum length", formField.maxLength,
                        formField.index, change, onMinEntryChange
                    )

                    is FormField.CheckBox -> LimitFields(
                        "Minimum selections", formField.minEntryLimit,
                        "Maximum selections", formField.maxEntryLimit,
                        formField.index, change, onMinEntryChange
                    )

                    is FormField.FileUpload -> FileSettings(formField, change, onTypeOfFiles, onFileChange)

                    else -> Unit
                }
            }
        }
    }
}

// The options of a choice question, each editable and removable, and a button to add one.
@Composable
private fun OptionsEditor(
    formField: FormField,
    change: Change,
    onOptionsChanged: (FormField) -> Unit
) {
    // A snapshot list filled from the field's options and rebuilt when formField changes. Edits
    // land here first so the rows redraw at once.
    val options = remember(formField) { mutableStateListOf<String>().apply { addAll(formField.options.orEmpty()) } }
    // toList takes a fixed snapshot before change runs, so the updater gets a plain list rather
    // than the live state list.
    val changed = {
        val list = options.toList()
        change({ OnOptionsChanged(it)(list) }, onOptionsChanged)
    }
    // Removing shifts the later rows up: with options A, B and C, removing index 1 leaves A and C,
    // and that list is reported.
    val removeOption: (Int) -> Unit = { i ->
        options.removeAt(i)
        changed()
    }
    Text(text = "Options", color = colorResource(R.color.gray), modifier = Modifier.padding(top = 4.dp))
    // Rows are drawn by position i, so each text field and remove button act on the entry at that
    // index in options.
    options.forEachIndexed { i, option ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = option,
                onValueChange = {
                    options[i] = it
                    changed()
                },
                placeholder = { Text("Option ${i + 1}") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = RemoveOptionAction(removeOption, i)) {
                Icon(Icons.Filled.Close, contentDescription = "Remove option ${i + 1}")
            }
        }
    }
    // A new option starts empty and is reported at once, so the field gains a blank option before
    // any typing.
    TextButton(onClick = {
        options.add("")
        changed()
    }) {
        Text("Add Option", color = colorResource(R.color.blue))
    }
}

// Two number fields: a question's least and greatest length, or a checkbox question's least and
// greatest number of choices. A field left blank keeps the limit it had.
@Composable
private fun LimitFields(
    minLabel: String,
    min: Int?,
    maxLabel: String,
    max: Int?,
    key: Int,
    change: Change,
    onMinEntryChange: (FormField) -> Unit
) {
    // key is the question's index. Together with the label it keys each NumberField's text, so the
    // text resets when another question or another kind of limit is shown.
    Row(modifier = Modifier.padding(top = 4.dp)) {
        // The minimum always goes through MinLengthUpdater and the maximum through
        // FormScreenMaxLengthUpdater, for lengths and selections alike.
        NumberField(minLabel, min, key, Modifier.weight(1f)) { n ->
            change({ MinLengthUpdater(it)(n) }, onMinEntryChange)
        }
        Spacer(modifier = Modifier.width(8.dp))
        NumberField(maxLabel, max, key, Modifier.weight(1f)) { n ->
            change({ FormScreenMaxLengthUpdater(it)(n) }, onMinEntryChange)
        }
    }
}

// The kinds of file accepted, the greatest size in MB and the number of files.
@Composable
private fun FileSettings(
    formField: FormField.FileUpload,
    change: Change,
    onTypeOfFiles: (FormField) -> Unit,
    onFileChange: (FormField) -> Unit
) {
    // A null fileType shows every kind as chosen. Stored kinds are lowercased before comparing
    // with fileKinds, so "PDF" lights the pdf chip.
    var kinds by remember(formField) { mutableStateOf(formField.fileType?.map { it.lowercase() } ?: fileKinds) }
    Text(text = "File types", color = colorResource(R.color.gray), modifier = Modifier.padding(top = 4.dp))
    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
        // Each tap toggles one kind in the local list and reports the result: with pdf and png
        // chosen, tapping png reports just pdf. Clearing the last kind reports an empty list.
        fileKinds.forEach { kind ->
            FilterChip(
                selected = kind in kinds,
                onClick = {
                    kinds = if (kind in kinds) kinds - kind else kinds + kind
                    val chosen = kinds
                    change({ FormScreenFileTypeUpdater(it)(chosen) }, onTypeOfFiles)
                },
                label = { Text(kind) },
                modifier = Modifier.padding(end = 6.dp)
            )
        }
    }
    Row(modifier = Modifier.padding(top = 4.dp)) {
        // Size and count both report through onFileChange.
        NumberField("Maximum size (MB)", formField.fileSize, formField.index, Modifier.weight(1f)) { n ->
            change({ FormScreenFileSizeUpdater(it)(n) }, onFileChange)
        }
        Spacer(modifier = Modifier.width(8.dp))
        NumberField("Number of files", formField.fileNumber, formField.index, Modifier.weight(1f)) { n ->
            change({ FormScreenFileNumberUpdater(it)(n) }, onFileChange)
        }
    }
}

/**
 * Non-digits are stripped as they are typed, so "1a2" shows and reports 12. Digits beyond Int
 * range, e.g. "9999999999", fail toIntOrNull and report nothing.
 */
@Composable
private fun NumberField(label: String, value: Int?, key: Any, modifier: Modifier, onNumber: (Int) -> Unit) {
    // The starting text comes from value, with null shown as empty.
    var text by remember(key, label) { mutableStateOf(value?.toString() ?: "") }
    OutlinedTextField(
        value = text,
        onValueChange = { typed ->
            text = typed.filter { it.isDigit() }
            text.toIntOrNull()?.let(onNumber)
        },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier
    )
}

// A change: how the copy is changed, and the callback that hands it on.
private typealias Change = (update: (MutableState<FormField?>) -> Unit, report: (FormField) -> Unit) -> Unit

/**
 * The when lists all six kinds with no else branch. As an expression it must be exhaustive, so a
 * new FormField kind will not compile until it is added here.
 */
private fun copyOf(field: FormField): FormField = when (field) {
    is FormField.ShortAnswer -> field.copy()
    is FormField.MCQ -> field.copy()
    is FormField.CheckBox -> field.copy()
    is FormField.DropDown -> field.copy()
    is FormField.DatePicker -> field.copy()
    is FormField.FileUpload -> field.copy()
}

// The same question as a field of another type: the text, slot and required flag stay, and so do
// the options when both types have them.
private fun withType(old: FormField, type: String): FormField = when (type) {
    "short", "long" -> FormField.ShortAnswer(type = type, index = old.index, questionText = old.questionText, required = old.required,
        minLength = (old as? FormField.ShortAnswer)?.minLength, maxLength = (old as? FormField.ShortAnswer)?.maxLength)
    "radio" -> FormField.MCQ(type = type, index = old.index, questionText = old.questionText, options = old.options.orEmpty().toMutableList(), required = old.required)
    "check" -> FormField.CheckBox(type = type, index = old.index, questionText = old.questionText, options = old.options.orEmpty().toMutableList(),
        required = old.required, minEntryLimit = null, maxEntryLimit = null)
    "dropdown" -> FormField.DropDown(type = type, index = old.index, questionText = old.questionText, options = old.options.orEmpty().toMutableList(), required = old.required)
    "date" -> FormField.DatePicker(type = type, index = old.index, questionText = old.questionText, required = old.required)
    else -> FormField.FileUpload(type = type, index = old.index, questionText = old.questionText, required = old.required, fileType = null, fileSize = null)
}
