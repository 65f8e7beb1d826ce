package com.lemon.vine.ui

import androidx.compose.ui.graphics.Color

/**
 * 刎颈之交
 */
object VineColor {
    val White = Color(0xFFFFFFFF) // 半个月亮
    val Snow = Color(0xFFFFF2F2) // 雪之白
    val Alice = Color(0xFFF0F8FF) // 俊丽紫
    val Light = Color(0xFFE0E0E0) // 淼浅雾
    val Silver = Color(0xFFC0C0C0) // 银河系
    val Gray = Color(0xFF888888) // 正经脸
    val Costar = Color(0xFFF0BBCC) // 惺惺相惜

    val Green = Color(0xFF008000) // 春草色
    val Orange = Color(0xFFFF8C00) // 日落色
    val Blue = Color(0xFF2196F3) // 星璨蓝
    val Sky = Color(0xFF87CEEB) // 相思蓝
    val Red = Color(0xFFD81E06) // 一厢情愿

    /**
     * The semantic aliases map positive to red and negative to green, so callers inherit any
     * change here.
     */
    val Positive = Red
    val Negative = Green
    /**
     * The alpha byte 0x50 is 80/255, about 31% opaque white.
     */
    val Mask = Color(0x50FFFFFF)
    /**
     * The alpha byte 0xAA is 170/255, about 67% opaque gray.
     */
    val Opacity = Color(0xAA666666)
}
