package com.zenrolio.formkit

import android.app.Activity
import android.view.WindowManager

// The window pans to keep the focused field in view when the keyboard opens.
fun setWindowSoftInputModeAdjustPan(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

@JvmName("setActivitySoftInputModeAdjustPan")
fun Activity.setWindowSoftInputModeAdjustPan() = setWindowSoftInputModeAdjustPan(this)

// The window's content is resized to the space above the keyboard.
fun setWindowSoftInputModeAdjustResize(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

@JvmName("setActivitySoftInputModeAdjustResize")
fun Activity.setWindowSoftInputModeAdjustResize() = setWindowSoftInputModeAdjustResize(this)
