/*
 * Holds preview composables: an empty full-size Surface, and a four-box entry layout with a Save
 * button below it. The entry layout keeps each box's text in its own remembered state. Each state
 * is split into a value and a setter, and both are passed to OtpChar. FocusRequesters link the
 * boxes in order, so focus moves forward and back between neighbours.
 */
package com.zenrolio.formkit.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.zenrolio.formkit.components.ButtonComponent
import com.github.skydoves.colorpicker.compose.rememberColorPickerController

@Composable
fun Random() {
    Surface(modifier = Modifier.fillMaxSize()) {

    }
}

@Preview
@Composable
private fun DefaultPreview() {
    Random()
}

@Preview
@Composable
fun colorPicker() {
    val controller = rememberColorPickerController()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // remember keeps this box's string across recompositions. Destructuring gives the current
        // value and its setter, and reading the value here makes this composable recompose when
        // that value changes.
        val (otp1, setOtp1) = remember {
            mutableStateOf("")
        }

        val (otp2, setOtp2) = remember {
            mutableStateOf("")
        }

        val (otp3, setOtp3) = remember {
            mutableStateOf("")
        }
        val (otp4, setOtp4) = remember {
            mutableStateOf("")
        }

        var fullOtp = otp1+otp2+otp3+otp4
        Surface(modifier = Modifier.fillMaxSize()) {
            rememberColorPickerController()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // createRefs gives a separate FocusRequester for each destructured name, one per
                // box.
                val (otp1layout, otp2layout, otp3layout, otp4layout) = FocusRequester.createRefs()

                Row (horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top){

                    // The first box names itself as previous, so moving back from it keeps focus
                    // on the first box.
                    OtpChar(otp1,setOtp1, modifier = Modifier
                        .focusRequester(otp1layout)
                        .focusProperties {
                            next = otp2layout
                            previous = otp1layout
                        })
                    // Each middle box points back to the box before it and forward to the box
                    // after it.
                    OtpChar(otp2,setOtp2, modifier = Modifier
                        .focusRequester(otp2layout)
                        .focusProperties {
                            next = otp3layout
                            previous = otp1layout
                        })
                    OtpChar(otp3,setOtp3, modifier = Modifier
                        .focusRequester(otp3layout)
                        .focusProperties {
                            next = otp4layout
                            previous = otp2layout
                        })
                    // The last box names itself as next, so moving forward from it keeps focus on
                    // the fourth box.
                    OtpChar(otp4,setOtp4, modifier = Modifier
                        .focusRequester(otp4layout)
                        .focusProperties {
                            previous = otp3layout
                            next = otp4layout
                        })

                }
                ButtonComponent(value = "Save", enabled = true, onBtnClicked = { })

            }
        }
    }

}
