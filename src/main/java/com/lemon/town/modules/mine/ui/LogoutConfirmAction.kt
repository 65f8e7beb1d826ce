/*
 * Returns a handler that asks the view model to log out, passing back along.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import com.lemon.town.modules.mine.vm.ProfileViewModel

@Composable
internal fun LogoutConfirmAction(viewModel: ProfileViewModel, back: () -> Unit): () -> Unit {
    return { viewModel.logoutUser(back) }
}
