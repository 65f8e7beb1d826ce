package com.lemon.town.ui.compose

/**
 * Default hub mapping: returns the hub unchanged.
 */
object BlogItemHubIdentity : (String) -> String {
    /**
     * Returns the very instance passed in, with no copy, trimming or change.
     */
    override fun invoke(it: String): String = it
}
