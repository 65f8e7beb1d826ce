/*
 * Stateless action that opens the Score route page, leaving openPage's other arguments at their
 * defaults.
 */
package com.lemon.town.modules.mine.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.openPage

internal object OpenScoreAction : () -> Unit {
    override fun invoke() {
        openPage(page = PageRoute.Score.nature)
    }
}
