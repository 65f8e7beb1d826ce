/*
 * Tags a day by month relative to the displayed month; VineDay holds one.
 */
package com.lemon.vine.datas

enum class DayPosition{
    /**
     * 上月
     */
    LastMonth,
    /**
     * 本月
     */
    ThisMonth,
    /**
     * 下月
     */
    NextMonth
}
