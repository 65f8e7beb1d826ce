/*
 * Zoom handler that ignores the gallery and position it receives.
 */
package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineImage

/**
 * Page body zoom ignore
 */
object PageBodyZoomIgnore : (List<VineImage>, Int) -> Unit {
    override fun invoke(p1: List<VineImage>, p2: Int) = Unit
}
