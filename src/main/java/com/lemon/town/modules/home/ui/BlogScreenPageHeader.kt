package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.vine.ui.compose.HeadLine

class BlogScreenPageHeader(private val blog: BlogBean) : Function3<LazyItemScope, Composer, Int, Unit> {
  /**
   * Only the title is shown, and no other blog field is read here.
   */
  override fun invoke(lazyScope: LazyItemScope, composer: Composer, changed: Int) = HeadLine(blog.title)
}
