package com.lemon.town.ui.compose

import androidx.compose.ui.text.AnnotatedString

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.openPage

private class PrivacyBoxLinkHandler(
    private val agreements: AnnotatedString,
) : (Int) -> Unit {
    /**
     * The tags "2" and "3" open Summary pages 2 and 3. Both are checked, so an offset carrying
     * both tags opens both.
     */
    override fun invoke(offset: Int) {
        if (agreements.getStringAnnotations("2", offset, offset).firstOrNull() != null) {
            openPage(nature = PageRoute.Summary.nature, id = 2L)
        }
        if (agreements.getStringAnnotations("3", offset, offset).firstOrNull() != null) {
            openPage(nature = PageRoute.Summary.nature, id = 3L)
        }
    }
}
