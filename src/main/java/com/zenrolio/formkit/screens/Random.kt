package com.zenrolio.formkit.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * Full-screen Surface with no content. DefaultPreview only renders it for the preview.
 */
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
