/*
 * Validates the agreement, username, password and captcha fields and, only when validation passes,
 * registers through the view model, with RegisterResultHandler receiving the result.
 */
package com.lemon.town.modules.mine.ui

import com.lemon.town.modules.mine.vm.LoginViewModel

internal class RegisterSubmitAction(
    private val mViewModel: LoginViewModel,
    private val title: String,
    private val back: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (mViewModel.validate(listOf("agreement", "username", "password", "captcha"))) {
            mViewModel.register(
                title,
                RegisterResultHandler(back)
            )
        }
    }
}
