/*
 * Defers a zoom call, invoking it later with the captured gallery and position.
 */
package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineImage

private class ImitationBrowserZoom(
    private val zoom: (List<VineImage>, Int) -> Unit,
    private val gallery: List<VineImage>,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        zoom(gallery, position)
    }
}
