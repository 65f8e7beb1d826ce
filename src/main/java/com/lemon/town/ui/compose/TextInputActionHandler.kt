/*
 * Keyboard action callback whose body does nothing with the given scope.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.text.KeyboardActionScope

private object TextInputActionHandler : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = Unit
}
