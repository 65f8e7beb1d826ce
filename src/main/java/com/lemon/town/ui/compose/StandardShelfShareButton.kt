/*
 * Shows a share icon button in a row only when share is non-null. A tap sets openShare to true,
 * and whatever observes that state reacts.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lemon.vine.datas.ShareBean

internal class StandardShelfShareButton(
    private val share: ShareBean?,
    private val openShare: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(row: RowScope) {
        // When share is null nothing is emitted, so the row has no share button.
        if (share != null) {
            // The lambda is remembered with openShare as its key, so recompositions reuse it until
            // a different state object is passed in.
            val toggle = remember(openShare) {
                {
                    openShare.value = true
                }
            }
            IconButton(toggle, content = ShareIcon)
        }
    }
}
