/*
 * A lazy list item composable that draws a single headline holding the title of the blog it was
 * built with.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.vine.ui.compose.HeadLine

class PageLayoutItem(private val blog: BlogBean) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        HeadLine(blog.title)
    }
}
