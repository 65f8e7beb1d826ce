/*
 * Builds the navigation destination body for the nickname screen. It ignores the back stack entry
 * and forwards the shared result state, the controller, the view model and the user info to
 * NickNameContent.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.ProfileViewModel

/**
 * The result state is passed through so the content can set it before leaving.
 */
@Composable
internal fun NickNameRoute(
    result: MutableState<String>,
    navController: NavHostController,
    mViewModel: ProfileViewModel,
    userinfo: UserBean
): @Composable (NavBackStackEntry) -> Unit =
    { _: NavBackStackEntry ->
        NickNameContent(
            result,
            navController,
            mViewModel,
            userinfo
        )
    }
