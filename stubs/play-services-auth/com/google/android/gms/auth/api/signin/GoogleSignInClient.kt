// Stand-in for Google Play services' Google Sign-In (a sign-in service, not rebuilt here): only the members the app calls.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.tasks.Task

class GoogleSignInClient(private val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId)

    // Nothing is kept on this side, so signing out always succeeds.
    fun signOut(): Task<Void?> = Task(null, null)
}
