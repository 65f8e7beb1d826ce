/*
 * Holds the string route names for navigation destinations in three groups, plus PAGE_KEY_ID,
 * which names a key rather than a route.
 */
package com.lemon.town.app

object NavDest {
    const val HOME = "home"
    const val LIST = "list"
    const val PAGE = "page"
    const val WORKDAY = "workday"
    const val TALLY = "tally"

    const val SEARCH = "search"
    const val PROJECT = "project"
    const val COMMUNE = "commune"
    const val GOTO = "goto"
    const val CHANGE = "change"
    const val FINISH = "finish"

    const val LOGIN = "login"
    const val REGISTER = "register"
    const val FORGET = "forget"

    /**
     * The value is keyword, not page, so lookups must go through this constant rather than its
     * name.
     */
    const val PAGE_KEY_ID = "keyword"
}
