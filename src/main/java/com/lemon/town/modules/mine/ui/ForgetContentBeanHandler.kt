/*
 * Navigates to the "change" route when a non-null UserBean arrives; a null result is ignored
 * without feedback.
 */
package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.entity.UserBean

internal class ForgetContentBeanHandler(
    private val navController: NavHostController
) : (UserBean?) -> Unit {
    override fun invoke(bean: UserBean?) {
        if (bean != null) {
            navController.navigate("change")
        }
    }
}
