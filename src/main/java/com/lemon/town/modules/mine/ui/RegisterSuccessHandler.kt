/*
 * Behaves like RegisterResultHandler: invokes back(1) for a non-null UserBean and ignores null.
 */
package com.lemon.town.modules.mine.ui

import com.lemon.town.modules.mine.entity.UserBean

internal class RegisterSuccessHandler(
    private val back: (Int) -> Unit
) : (UserBean?) -> Unit {
    override fun invoke(bean: UserBean?) {
        if (bean != null) {
            back(1)
        }
    }
}
