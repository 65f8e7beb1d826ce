package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineOption

/**
 * Maps an item index to the key of the option at that index.
 */
class OptionItemsKey(
    private val key: (VineOption) -> Any,
    private val items: List<VineOption>,
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(i: Int) = key(items[i])
}
