/*
 * Renders one paragraph row in a lazy list. It passes the drag modifier, the focus state, the
 * row's text and a tap handler bound to that row to ParagraphItemScreen.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.lemon.town.modules.common.vm.PostViewModel

internal class ParagraphItemContent(
    private val model: PostViewModel, private val step: MutableState<Int>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, draggingModifier: Modifier, index: Int, item: List<String>) {
        // At most one row matches the focus index, and a value of -1 matches none.
        val focus = model.mFocusIndex == index
        ParagraphItemScreen(draggingModifier, focus, item,
            ParagraphFocusAction(focus, model, index, step))
    }
}
