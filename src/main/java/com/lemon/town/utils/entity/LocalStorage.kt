/*
 * Groups image, menu and option lists, a string map and a nested AppBean under single-letter Gson
 * keys.
 */
package com.lemon.town.utils.entity

import com.google.gson.annotations.SerializedName
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption

/**
 * Keys are scoped to each class, so reusing n, w and p from AppBean causes no clash.
 */
data class LocalStorage(
    @SerializedName("r") var banners: List<VineImage> = mutableListOf(),
    @SerializedName("l") var channels: List<VineMenu> = mutableListOf(),
    @SerializedName("y") var categories: List<VineMenu> = mutableListOf(),
    @SerializedName("n") var options: List<VineOption> = mutableListOf(),
    @SerializedName("w") var version: Map<String, String> = mapOf(),
    @SerializedName("p") var app: AppBean? = null
)
