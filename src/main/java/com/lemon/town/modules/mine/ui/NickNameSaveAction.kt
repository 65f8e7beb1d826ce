/*
 * Returns a save handler that marks the result and leaves the nickname screen.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

@Composable
internal fun NickNameSaveAction(
    result: MutableState<String>,
    navController: NavHostController
): () -> Unit {
    return {
        // Set before popping, so the value is already in place when the previous screen resumes.
        result.value = "1"
        navController.popBackStack()
    }
}
