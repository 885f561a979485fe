/*
 * Emits eight ProfileItem rows in a fixed order, each with an icon, a label and a click action.
 * Four rows forward clicks to callbacks passed in by the caller (reset, upgrade, isDeactivate,
 * isLogOut). The other four call navController.navigate with a route built from Screen. The
 * function keeps no state of its own, so every call produces the same rows and icons.
 */
package com.zenrolio.formkit.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.navigation.Screen

// Row content of the profile menu list: one entry per profile action.
@Composable
internal fun LazyItemScope.DetailListItemContent(
    items: List<Any>,
    index: Int,
    reset: () -> Unit,
    subscription: String,
    upgrade: () -> Unit,
    isDeactivate: () -> Unit,
    isLogOut: () -> Unit,
    navController: NavController,
    isSignUp: Boolean
) {
    ProfileItem(
        painterResource(id = R.drawable.ic_reset),
        "Change Password",
        {
            reset()
        }
    )
    // This label comes from the subscription argument, not a fixed string, so the caller sets this
    // row's text.
    ProfileItem(
        painterResource(id = R.drawable.ic_premium), subscription
    , {
        upgrade()
    })
    // isSignUp is added as a path segment, so the route ends in /true or /false.
    ProfileItem(
        painterResource(id = R.drawable.ic_terms_and_conditions),
        "Terms and Conditions",
        { navController.navigate(Screen.TermsAndConditions.route + "/" + isSignUp) }
    )
    ProfileItem(
        painterResource(id = R.drawable.ic_privacy),
        "Privacy Policy",
        {
            navController.navigate(Screen.PrivacyPolicy.route)
        }
    )
    ProfileItem(
        painterResource(id = R.drawable.ic_help),
        "Help and Support",
        {
            navController.navigate(Screen.HelpAndSupport.route)
        }
    )
    ProfileItem(
        painterResource(id = R.drawable.ic_faq),
        "FAQ",
        {
            navController.navigate(Screen.FAQ.route)
        }
    )
    ProfileItem(
        painterResource(id = R.drawable.ic_deactivate),
        "Deactivate Account",
        {
            isDeactivate()
        }
    )
    ProfileItem(
        painterResource(id = R.drawable.ic_logout),
        "Logout",
        {
            isLogOut()
        }
    )
}
