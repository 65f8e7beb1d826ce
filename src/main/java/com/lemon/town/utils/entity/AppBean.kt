/*
 * Maps app settings to JSON through Gson, with each property bound to a single-letter key that
 * does not depend on its name.
 */
package com.lemon.town.utils.entity

import com.google.gson.annotations.SerializedName
import com.lemon.vine.datas.ThemeType

/**
 * Every parameter has a default, which gives a no-argument constructor, so keys missing from the
 * JSON keep these defaults.
 */
data class AppBean(
    @SerializedName("e") var detail: String = "",
    @SerializedName("p") var apkPath: String = "",
    @SerializedName("s") var wechatService: String? = "",
    @SerializedName("i") var upgrade: Int = 0,
    @SerializedName("v") var version: String = "",
    @SerializedName("o") var instructions: String = "",
    @SerializedName("h") var holiday: String? = "",
    @SerializedName("w") var workday: String? = "",
    @SerializedName("n") var theme: ThemeType = ThemeType.Standard,
    @SerializedName("m") var push: Int = 4,
    @SerializedName("g") var suggest: Int = 8
)
