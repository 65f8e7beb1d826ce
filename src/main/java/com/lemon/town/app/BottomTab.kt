/*
 * Lists the four main bottom navigation tabs in declaration order, each pairing a string resource
 * id for its title with a drawable resource id for its icon.
 */
package com.lemon.town.app

import com.lemon.town.R

enum class BottomTab(val title: Int, val icon: Int) {
    HOME(R.string.nav_home, R.drawable.ic_home),
    BLOG(R.string.nav_near, R.drawable.ic_near),
    INFO(R.string.nav_line, R.drawable.ic_line),
    USER(R.string.nav_mine, R.drawable.ic_mine);
}
