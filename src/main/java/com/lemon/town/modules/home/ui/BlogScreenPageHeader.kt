/*
 * Renders the blog title as a HeadLine for a lazy list item; the LazyItemScope argument is not
 * used.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.vine.ui.compose.HeadLine

class BlogScreenPageHeader(private val blog: BlogBean) {
  @Composable
  operator fun invoke(lazyScope: LazyItemScope) = HeadLine(blog.title)
}
