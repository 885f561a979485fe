package com.zenrolio.formkit.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** Content of the sign-up screen's bottom sheet: the terms and conditions. */
@JvmInline
value class SignUpScreenSheetContent(private val navController: NavController) {
    /**
     * As a ColumnScope extension, this can only be invoked from within a column's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke(){ TermsAndConditionsScreen(navController = navController, true)}
}
