/*
 * Calls back(1) when registration yields a non-null UserBean; a null result triggers nothing.
 */
package com.lemon.town.modules.mine.ui

import com.lemon.town.modules.mine.entity.UserBean

internal class RegisterResultHandler(
    private val back: (Int) -> Unit
) : (UserBean?) -> Unit {
    override fun invoke(bean: UserBean?) {
        if (bean != null) {
            back(1)
        }
    }
}
