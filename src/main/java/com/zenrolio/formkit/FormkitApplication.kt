package com.zenrolio.formkit

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

// No Hilt Gradle plugin: the base class is named in the annotation and the generated Hilt_ class is extended.
@HiltAndroidApp(Application::class)
class FormkitApplication : Hilt_FormkitApplication()
