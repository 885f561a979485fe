/*
 * Lists the app's navigation destinations as singleton objects, each carrying nothing but a fixed
 * route string. Because the class is sealed, the compiler knows every subclass, so a when over
 * Screen can cover all cases without an else branch.
 */
package com.zenrolio.formkit.navigation

/**
 * Each route string here is distinct; keep new ones unique so that matching a route string picks
 * out exactly one destination.
 */
sealed class Screen (
    val route: String
){
    object Launch: Screen(route = "launch_screen")
    object SplashScreen: Screen(route = "splash_screen")
    object Login: Screen(route = "login_screen")
    object Registration: Screen(route = "registration_screen")
    object  OTPScreen: Screen(route = "otp_screen")
    object Plans: Screen(route = "plans_screen")
    object ForgotPassword: Screen(route = "forgot_password")
    object ResetPasswordScreen: Screen(route = "reset_password_screen")
    object SignUp: Screen(route = "signup_screen")
    object PlainScreen: Screen(route = "plain_screen")
    object Workspace: Screen(route = "workspace_screen")

    object ApplicationFormScreen: Screen(route = "application_form_screen")
    object FeedbackFormScreen: Screen(route = "feedback_form_screen")
    object BlankFormScreen: Screen(route = "blank_form_screen")
    object PublishFormScreen: Screen(route = "publish_form_screen")
    object ResponseScreen: Screen(route = "response_screen")
    object FAQ: Screen(route = "faq_screen")
    object PrivacyPolicy: Screen(route = "privacy_policy_screen")
    object TermsAndConditions: Screen(route = "terms_and_conditions_screen")
    object HelpAndSupport: Screen(route = "help_and_support_screen")

}
