/*
 * Appends row[1] to the gallery as an image keyed by a shared counter, then increments the counter
 * so ids stay sequential.
 */
package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineImage
import kotlin.jvm.internal.Ref

private class ImitationBrowserAddImage(
    private val gallery: MutableList<VineImage>,
    private val index: Ref.IntRef,
    private val row: List<String>
) : () -> Unit {
    override fun invoke() {
        gallery.add(VineImage(index.element.toLong(), row[1]))
        index.element++
    }
}
