/*
 * Maps a click offset in the agreement text to a page: each annotation tag found at that offset
 * opens the Summary page with the matching key.
 */
package com.lemon.town.ui.compose

import androidx.compose.ui.text.AnnotatedString

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.openPage

/**
 * Opens the agreement summary whose annotation ("2" or "3") lies at the clicked offset.
 */
class PrivacyAgreementClick(private val agreements: AnnotatedString) : (Int) -> Unit {
    override fun invoke(i: Int) {
        if (agreements.getStringAnnotations("2", i, i).firstOrNull() != null) {
            openPage(page = PageRoute.Summary.nature, key = 2L)
        }
        // Not an else branch, so overlapping "2" and "3" ranges open both pages.
        if (agreements.getStringAnnotations("3", i, i).firstOrNull() != null) {
            openPage(page = PageRoute.Summary.nature, key = 3L)
        }
    }
}
