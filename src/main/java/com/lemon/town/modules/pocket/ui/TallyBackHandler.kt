/*
 * Wraps a Tally callback, forwarding each call to it unchanged.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.provider.room.Tally

internal class TallyBackHandler(
    private val back: (Tally) -> Unit,
) : (Tally) -> Unit {
    override fun invoke(bean: Tally) {
        back(bean)
    }
}
