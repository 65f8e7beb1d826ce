/*
 * Holds one worker's entry under one-letter Gson keys, and serves as the value type in the worker
 * maps of the project and workday records.
 */
package com.lemon.town.modules.pocket.entity

import com.google.gson.annotations.SerializedName

/**
 * date is the only val, so it stays fixed once built; built with just an id, point starts at 2 and
 * status at 8.
 */
data class WorkerBean(
	/*账号*/
	@SerializedName("i") var id:Long,
	/*角色*/
	@SerializedName("r") var role:Int = 0,
	/*薪资*/
	@SerializedName("s") var salary: Float = 0f,
	/*日期*/
	@SerializedName("d") val date:Int = 0x00000000,
	/*工作状态*/
	@SerializedName("o") var point:Int = 0x2,
	/*补贴*/
	@SerializedName("a") var allowance:Float = 0f,
	/*名称*/
	@SerializedName("n") var name:String = "",
	/*电话号码*/
	@SerializedName("h") var mobile:String = "",
	/*当前头像*/
	@SerializedName("v") var avatar:String = "",
	/*图片信息*/
	@SerializedName("p") var pictures:String = "",
	/*状态*/
	@SerializedName("z") var status:Int = 0x8
){
}
