package com.lemon.town.ui.compose

/**
 * Default content type of the option list items: none.
 */
object OptionItemsNoKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?) = null
}
