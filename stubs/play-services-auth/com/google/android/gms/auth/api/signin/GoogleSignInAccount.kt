// Stand-in for Google Play services' Google Sign-In (a sign-in service, not rebuilt here): only the members the app calls.
package com.google.android.gms.auth.api.signin

import android.net.Uri

class GoogleSignInAccount(val email: String?, val displayName: String?, val idToken: String?, val photoUrl: Uri?)
