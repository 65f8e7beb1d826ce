/*
 * Outlines a shape whose top and sides are straight and whose bottom bows downward in one curve.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class CustomShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path().apply {
            lineTo(0f, size.height * 0.9f) // 左下角
            // At mid-width the curve reaches 0.25·0.9 + 0.5·1.1 + 0.25·0.9 = 1.0 of the height, so
            // it touches the bottom edge exactly.
            quadraticBezierTo(
                size.width * 0.5f, size.height * 1.1f, // 控制点（中点）
                size.width, size.height * 0.9f, // 终点（右下角）
            )
            lineTo(size.width, 0f) // 移动到右上角
            close() // 闭合路径
        }
        return Outline.Generic(path)
    }
}
