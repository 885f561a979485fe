/*
 * Lets the user choose a colour in a sheet. One controller is shared by the HSV wheel and the
 * brightness slider, and a local state holds the latest colour the user chose. The Select button
 * passes that colour out as hex text and as a Color, then asks the caller to close. onOpenPicker
 * fires when the picker enters composition. isHeader only changes the title.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController

/**
 * The colour sheet's body: an HSV wheel with a brightness slider from the colour-picker package,
 * the current and the new colour side by side, and "Select", which hands the new colour and its
 * "#AARRGGBB" text on and closes the picker.
 */
@Composable
fun ColorPicker(
    onColorChange: (Color) -> Unit,
    onOpenPicker: () -> Unit = {},
    onClosePicker: () -> Unit = {},
    isHeader: Boolean = true,
    onHexChange: (String) -> Unit = {},
    currentColor: Color
) {
    // Shared by the wheel and the slider, so both act on the same colour.
    val controller = rememberColorPickerController()
    // Until the wheel reports a colour the current one stands, so "Select" keeps it.
    var picked by remember { mutableStateOf(currentColor) }

    // Keyed on Unit, so onOpenPicker runs once each time the picker enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { onOpenPicker() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // isHeader picks only this title. The colour goes out through the same callbacks either
        // way.
        Text(text = if (isHeader) "Header Color" else "Font Color", color = Color.White)
        Spacer(modifier = Modifier.height(10.dp))
        HsvColorPicker(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp),
            controller = controller,
            onColorChanged = { envelope ->
                // Only the user's own picks count; the wheel's first report is its centre.
                if (envelope.fromUser) picked = envelope.color
            }
        )
        Spacer(modifier = Modifier.height(10.dp))
        BrightnessSlider(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp),
            controller = controller
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            // The old colour is on the left and the pending pick on the right. The two tiles match
            // until the user touches the wheel.
            ColorTile(currentColor)
            Spacer(modifier = Modifier.width(10.dp))
            ColorTile(picked)
            Spacer(modifier = Modifier.width(10.dp))
            // %08X prints all 32 ARGB bits as eight upper-case hex digits, alpha first: opaque
            // red, 0xFFFF0000, shows as #FFFF0000, and a half-transparent black shows as
            // #80000000.
            Text(text = String.format("#%08X", picked.toArgb()), color = Color.White)
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Both values reach the caller before onClosePicker runs. The hex text is built from the
        // same picked value as the preview, so the two agree.
        ButtonComponent(value = "Select") {
            onHexChange(String.format("#%08X", picked.toArgb()))
            onColorChange(picked)
            onClosePicker()
        }
    }
}

/**
 * A 36 dp swatch. The padding sits between the border and the background, so the fill is inset 2
 * dp inside the white rounded frame.
 */
@Composable
private fun ColorTile(color: Color) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .border(1.dp, Color.White, RoundedCornerShape(6.dp))
            .padding(2.dp)
            .background(color, RoundedCornerShape(4.dp))
    )
}
