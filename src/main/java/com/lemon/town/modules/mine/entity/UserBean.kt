/*
 * Maps a user record to short JSON keys through Gson annotations and derives display text from it.
 * birthdayList parses the birthday JSON string into exactly five string lists, birthdayCaption
 * joins parts of that result, and genderCaption turns the numeric gender code into a label through
 * RoomProvider.
 */
package com.lemon.town.modules.mine.entity

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.util.VineGson

/**
 * 用户实体
 */
data class UserBean(
	@SerializedName("id") val id: Long = 0, // ID
	@SerializedName("n") var nickname: String = "", // 昵称
	@SerializedName("t") var expiration: Long = 0, // 有效期
	@SerializedName("v") var avatar: String = "", // 头像
	@SerializedName("x") var gender: Int = 3, // 性别
	@SerializedName("m") var level: Int = 0, // 等级
	@SerializedName("f") var figures: String? = null, // 人像
	@SerializedName("r") var realName: String = "", // 真实姓名
	@SerializedName("h") var mobile: String = "", // 手机号码
	@SerializedName("w") var wechat: String? = null, // 微信号
	@SerializedName("b") var birthday: String? = null, // 出生日期信息（JSON，5组列表）
	@SerializedName("e") var nextBirthday: Int = 0, // 下次生日
	@SerializedName("pg") var growth: Int = 0, // 成长值
	@SerializedName("pi") var integration: Int = 0, // 积点
	@SerializedName("pm") var money: Float = 0f, // 小镇币
	@SerializedName("c") var configuration: String = "", // 个人配置
	@SerializedName("o") var commune: String? = "",
	@SerializedName("u") var security: String? = "",
	@SerializedName("fb") var birthdays: String? = "",
	@SerializedName("z") val status: Int = 0, // 状态
	@SerializedName("k") var token: String = "" // token
) {

	/**
	 * 解析生日信息，格式不符时返回空列表
	 */
	fun birthdayList(): List<List<String>> = if (VineGson.isGoodJson(birthday)) {
		// The anonymous TypeToken keeps the nested generic type at runtime so Gson builds lists of
		// strings.
		val list = Gson().fromJson<List<List<String>>>(birthday, object : TypeToken<List<List<String>>>() {}.type)
		// Any group count other than five yields an empty list, so callers only index groups 0 to
		// 4 when all five exist.
		if (list.size == 5) list else emptyList()
	} else {
		emptyList()
	}

	/**
	 * 生日描述
	 */
	fun birthdayCaption(): String {
		val holder = birthdayList()
		// An empty list here covers both invalid JSON and a wrong group count, and both give an
		// empty caption.
		return if (holder.isNotEmpty()) {
			// Joins the second entry of groups 0, 3 and 4 with no separator, so entries "X", "Y"
			// and "Z" give "XYZ"; each of those groups needs at least two entries.
			holder[0][1] + holder[3][1] + holder[4][1]
		} else {
			""
		}
	}

	/**
	 * 性别文字
	 */
	fun genderCaption(): String = RoomProvider.getOptionValue("gender", gender)
}
