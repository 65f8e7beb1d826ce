/*
 * Groups app-wide settings in one object: refresh, load-more and reading thresholds, version
 * values, share targets and a partner URL lookup.
 */
package com.lemon.town.app

object Constants {
    /** 远程配置更新间隔 */
    const val REMOTE_INTERVAL = 1800
    /** 加载更多的阀值：屏幕可见百分比达到60% */
    const val LOAD_MORE_THRESHOLD = 0.6f
    /** 阅读一篇资讯的平均时间要求(秒） */
    const val READ_CONDITION = 15L

    const val VERSION = 2
    const val VERSION_NAME = "v2.0.4"

    const val ZERO = 0
    /**
     * Share targets are a single comma-separated string, so readers must split it on commas.
     */
    const val SHARE_BUTTON = "wechat,weibo,favor,link"

    val THIRD_PARTY = mapOf("qi" to "https://partner.example/")
}
