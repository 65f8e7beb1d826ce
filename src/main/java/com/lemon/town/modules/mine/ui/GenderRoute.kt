/*
 * Builds the navigation destination body for the gender screen. It ignores the back stack entry
 * and passes the controller, view model and user info straight to GenderContent.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.ProfileViewModel

@Composable
internal fun GenderRoute(
    navController: NavHostController,
    mViewModel: ProfileViewModel,
    userinfo: UserBean
): @Composable (NavBackStackEntry) -> Unit =
    { _: NavBackStackEntry ->
        GenderContent(
            navController,
            mViewModel,
            userinfo
        )
    }
