/*
 * Renders a bordered submit button in a row when a submit callback exists, and nothing otherwise.
 * A tap passes the posting state to submit, so the callback can set and clear that loading flag
 * itself.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.WineButton

internal class SubmitShelfButton(
    private val submit: ((loading: MutableState<Boolean>) -> Unit)?,
    private val button: String,
    private val posting: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(row: RowScope) {
        if (submit != null) {
            WineButton(
                button,
                townPainter(1, 4),
                ButtonNature.Default,
                ButtonLayout.Border,
                onClick = remember(submit, posting) {
                    {
                        submit.invoke(posting)
                    }
                }
            )
        }
    }
}
