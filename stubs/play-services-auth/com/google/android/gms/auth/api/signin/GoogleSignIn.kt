// Stand-in for Google Play services' Google Sign-In (a sign-in service, not rebuilt here): only the members the app calls.
// The sign-in "screen" is whatever answers the sign-in intent: its result intent carries the account as the extras
// email, displayName, idToken and photoUrl; without an e-mail the sign-in failed.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra("email") ?: return Task(null, ApiException(12501))
        val account = GoogleSignInAccount(
            email, data.getStringExtra("displayName"), data.getStringExtra("idToken"),
            data.getStringExtra("photoUrl")?.let(Uri::parse)
        )
        return Task(account, null)
    }
}
