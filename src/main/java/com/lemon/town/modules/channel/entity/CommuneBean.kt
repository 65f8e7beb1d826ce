/*
 * Holds one commune as parsed by Gson, mapping short JSON keys to named fields and carrying nested
 * notice, activity and nearby lists. Every parameter has a default, so Kotlin emits a no-argument
 * constructor and keys missing from the JSON keep those defaults.
 */
package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.vine.datas.VineList

/**
 * The var fields can be reassigned after parsing, and the nullable ones may still hold a JSON
 * null.
 */
data class CommuneBean(
    @SerializedName("i") val id: Int = 0,
    @SerializedName("r") var role: Int = 0,
    @SerializedName("a") val area: Int = 0,
    @SerializedName("n") val name: String = "",
    @SerializedName("d") val address: String? = "",
    @SerializedName("u") var surface: String? = "",
    @SerializedName("o") val recursion: String? = "",
    @SerializedName("l") val population: Int = 0,
    @SerializedName("f") val families: String = "",
    @SerializedName("j") var ships: Int = 0,
    @SerializedName("k") var posts: Int = 0,
    @SerializedName("c") val content: String? = "",
    @SerializedName("p") val pictures: String? = "",
    @SerializedName("m") val panorama: String? = "",
    @SerializedName("z") val fake: String? = "",
    @SerializedName("ns") var notices: List<MessageBean>? = null,
    @SerializedName("as") var activities: List<VineList>? = null,
    @SerializedName("ms") var nearby: List<VineList>? = null,
    // Set on the device: true for a commune the user has joined.
    var vip: Boolean = false
)
