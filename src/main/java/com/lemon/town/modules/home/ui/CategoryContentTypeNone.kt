package com.lemon.town.modules.home.ui

/**
 * Gives every item a null content type, so no item is told apart by type.
 */
object CategoryContentTypeNone : (Any?) -> Nothing? by {null}
