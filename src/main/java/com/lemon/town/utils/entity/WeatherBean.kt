package com.lemon.town.utils.entity

import com.google.gson.annotations.SerializedName

/**
 * 天气相关数据
 *
 */
data class WeatherBean(
	@SerializedName("t") // temp 实时温度
	val temp: Int,
	@SerializedName("u") // uum 实时天气类型
	val icon: Int,
	@SerializedName("n") // new 实时天气
	val title: String,
	@SerializedName("l")
	val max: Int,
	@SerializedName("m")
	val min: Int,
	@SerializedName("d") // direct 风向
	val wind: String,
	@SerializedName("h") // humidity 湿度
	val humidity: Int,
	@SerializedName("v") // visibility 实时能见度（公里）
	val vector: String
)
