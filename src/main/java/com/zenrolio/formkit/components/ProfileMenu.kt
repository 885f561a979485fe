/*
 * Bundles a vector icon, label text and a click callback for one entry.
 */
package com.zenrolio.formkit.components

import androidx.compose.ui.graphics.vector.ImageVector

data class ProfileMenu(
    val icon: ImageVector,
    val text: String,
    val onClick: () -> Unit
)
