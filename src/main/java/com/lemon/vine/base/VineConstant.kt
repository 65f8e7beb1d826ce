/*
 * Shared constants: input validation patterns keyed by field name, and one padding value for edit
 * fields.
 */
package com.lemon.vine.base

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

object VineConstant {
    /**
     * The patterns are plain strings, so callers must compile them, for example with Regex.
     */
    val VALIDATION_REGEX =
        mapOf(
            "phone" to "^[1]([3-9])[0-9]{9}$",
            "email" to "^[A-Za-z0-9]+([_\\.][A-Za-z0-9]+)*@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,6}$",
            "password" to "^[A-Za-z0-9]{6,}",
        )
    val EDIT_PADDINGS: PaddingValues = PaddingValues(start = 2.dp, top = 8.dp, end = 8.dp, bottom = 8.dp)
}
