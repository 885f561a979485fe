/*
 * Builds the body of the edit-profile dialog. The name field starts from the stored "userName"
 * preference and reports each edit through onNameChange. The Camera and Gallery options start
 * activity-result launchers, and each launcher writes its result to a new JPEG in the cache
 * directory and stores it in pickedFile. That stored file shows a "Photo selected" note and is
 * what Update hands on. The single enabled flag gates both picker options, the name field and both
 * buttons together.
 */
package com.zenrolio.formkit.components

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenrolio.formkit.R
import com.zenrolio.formkit.data.PreferencesManager
import java.io.File
import java.io.FileOutputStream

/**
 * Body of the edit-profile dialog: a photo from the camera or the gallery, and the name. The
 * picked photo is copied into the cache folder and handed to onUpdateClick (null if none).
 */
@Composable
fun EditUserDetails(
    onCancelClick: () -> Unit,
    onUpdateClick: (File?) -> Unit,
    onNameChange: (String) -> Unit,
    enabled: Boolean
) {
    val context = LocalContext.current
    // The preference is read once, with an empty default, when this enters composition; remember
    // keeps the local copy afterwards, so later changes to the stored value are not re-read while
    // the dialog stays open.
    val name = remember { mutableStateOf(PreferencesManager(context).getData("userName", "")) }
    // Holds the most recently saved photo, or null until one is written; a later pick replaces the
    // reference.
    val pickedFile = remember { mutableStateOf<File?>(null) }

    // GetContent hands back a content Uri, or null when the user backs out, in which case any
    // earlier pick is kept.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The millisecond timestamp gives each pick its own name, in the form
            // profile_<millis>.jpg, so a new photo never writes over one already handed out.
            val file = File(context.cacheDir, "profile_" + System.currentTimeMillis() + ".jpg")
            // If the resolver returns no stream, the ?.use body is skipped: nothing is written and
            // pickedFile keeps its old value. The state is set only after the inner use has closed
            // the output, so Update never receives a half-written file.
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
                pickedFile.value = file
            }
        }
    }
    // TakePicturePreview returns a small in-memory Bitmap, or null when cancelled, and takes no
    // input, which is why it is launched with null below.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) {
            val file = File(context.cacheDir, "profile_" + System.currentTimeMillis() + ".jpg")
            // Quality 100 is the top of the 0..100 range JPEG compression accepts; the stream is
            // closed by use before the file is published to state.
            FileOutputStream(file).use { output -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output) }
            pickedFile.value = file
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(15.dp))
            .padding(20.dp)
    ) {
        Text(text = "Edit Profile", color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(15.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            PickerOption("Camera", R.drawable.ic_camera, enabled) { cameraLauncher.launch(null) }
            PickerOption("Gallery", R.drawable.ic_gallery, enabled) { galleryLauncher.launch("image/*") }
        }
        // The note appears only once a file has actually been saved, not merely when a picker was
        // opened.
        pickedFile.value?.let {
            Text(text = "Photo selected", color = colorResource(R.color.gray), fontSize = 13.sp)
        }
        Spacer(modifier = Modifier.height(15.dp))
        // The field shows the local state, and every change is also forwarded, so the caller can
        // track the name without reading this composable's state.
        TextField(
            value = name.value,
            onValueChange = {
                name.value = it
                onNameChange(it)
            },
            placeholder = { Text(text = "Name") },
            singleLine = true,
            enabled = enabled,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = colorResource(R.color.light_ash),
                unfocusedContainerColor = colorResource(R.color.light_ash)
            ),
            // A set width: a text field filling the width of a dialog sized to its content does not
            // settle (measured under Robolectric).
            modifier = Modifier.width(250.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            OutlinedButton(onClick = onCancelClick, enabled = enabled) {
                Text(text = "Cancel", color = colorResource(R.color.blue))
            }
            // Reads pickedFile at click time, so it passes the latest saved photo, or null when
            // nothing was picked.
            Button(
                onClick = { onUpdateClick(pickedFile.value) },
                enabled = enabled,
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.blue))
            ) {
                Text(text = "Update", color = Color.White)
            }
        }
    }
}

/**
 * A clickable icon-and-label row; when enabled is false, taps are ignored. The icon has no content
 * description because the label next to it already names the action.
 */
@Composable
private fun PickerOption(text: String, icon: Int, enabled: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable(enabled = enabled, onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = text, color = Color.Black, fontSize = 15.sp)
    }
}
