/*
 * Turns a tap at a character offset in annotated text into opening a blog page keyed by that
 * position's annotation tag.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.ui.text.AnnotatedString
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.openPage

/**
 * 点击带标注的文字时打开标注中的博客，标注为 "0" 时不处理
 */
internal class LunarDisplayClick(
    private val display: AnnotatedString,
) {
    public operator fun invoke(index: Int) {
        // The zero-width range picks the annotations covering the tapped offset, and only the
        // first is used; with none, annotation is null and nothing opens.
        val annotation = display.getStringAnnotations(index, index).firstOrNull()
        if (annotation?.tag != null && annotation.tag != "0") {
            // The tag must parse as a Long; for example, tag "12" opens blog key 12.
            openPage(page = PageRoute.Blog.nature, key = annotation.tag.toLong())
        }
    }
}
