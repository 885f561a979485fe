// Stand-in for Google Play services' Google Sign-In (a sign-in service, not rebuilt here): only the members the app calls.
package com.google.android.gms.common.api

class ApiException(val statusCode: Int) : Exception("Google sign-in failed: status $statusCode")
