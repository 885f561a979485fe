package com.zenrolio.formkit

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * True when the active network says it has internet access; it does not check that a server answers.
 */
fun checkInternetConnection(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}

// Same check, called on the context; its own JVM name keeps it apart from the function above.
@JvmName("checkContextInternetConnection")
fun Context.checkInternetConnection(): Boolean = checkInternetConnection(this)
