/*
 * Lists the four mall bottom navigation tabs in declaration order, which is the order values()
 * returns, each pairing a title string resource id with an icon drawable id.
 */
package com.lemon.town.app

import com.lemon.town.R

enum class BottomTabMall(val title: Int, val icon: Int) {
    HOME(R.string.nav_mall, R.drawable.ic_home),
    CLASSIFY(R.string.nav_classify, R.drawable.ic_summary),
    TOPIC(R.string.nav_topic, R.drawable.ic_topic),
    ORDER(R.string.nav_order, R.drawable.ic_posts);
}
