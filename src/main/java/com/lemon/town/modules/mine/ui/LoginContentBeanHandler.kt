/*
 * Navigates to the "finish" route when a non-null UserBean arrives; a null result is ignored
 * without any navigation.
 */
package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.entity.UserBean

internal class LoginContentBeanHandler(
    private val navController: NavHostController
) : (UserBean?) -> Unit {
    override fun invoke(bean: UserBean?) {
        if (bean != null) {
            navController.navigate("finish")
        }
    }
}
