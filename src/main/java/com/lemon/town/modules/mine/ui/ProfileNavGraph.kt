/*
 * Registers the profile's edit destinations on a NavGraphBuilder, keyed by menu id strings. Each
 * route gets its own mix of the shared result state, view model and user info.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.ProfileViewModel

fun ProfileNavGraph(
    result: MutableState<String>, navController: NavHostController, mViewModel: ProfileViewModel,
    userinfo: UserBean, dirty: Int, back: () -> Unit
): (NavGraphBuilder) -> Unit {
    return {
        // Route "0" draws nothing.
        it.composable("0") {
        }
        // Only the nickname route receives result to edit.
        it.composable("2") { e -> NickNameRoute(result, navController, mViewModel, userinfo)(e) }
        it.composable("3") { e -> RealNameRoute(navController, mViewModel, userinfo)(e) }
        it.composable("4") { e -> GenderRoute(navController, mViewModel, userinfo)(e) }
        it.composable("5") { e -> BirthdayRoute(navController, mViewModel, userinfo)(e) }
        // The phone number is shown only; its entry leaves at once.
        it.composable("6") { e -> PopBackRoute(navController)(e) }
        // Logout receives both result and back.
        it.composable("7") { e -> LogoutRoute(navController, mViewModel, result, back)(e) }
        // These named routes also pop straight back, like route "6".
        it.composable("wechat") { e -> PopBackRoute(navController)(e) }
        it.composable("alibaba") { e -> PopBackRoute(navController)(e) }
    }
}
