/*
 * Gson-mapped config whose theme, under key n, defaults to Standard, and whose push hours, under
 * key m, default to 4.
 */
package com.lemon.vine.datas

import com.google.gson.annotations.SerializedName

data class VineConfig(
    /**
     * 配置的主题
     */
    @SerializedName("n")
    var theme: ThemeType = ThemeType.Standard,

    /**
     * 最大推送时间,  单位小时
     */
    @SerializedName("m")
    var push: Int = 4
)
