package com.lemon.town.modules.channel.entity

import com.google.gson.annotations.SerializedName

/** 招工信息 */
data class JobBean (
    @SerializedName("i") val id: Long,
    @SerializedName("n") val jobName: String = "",     // 工作名
    @SerializedName("x") val nature: Int = 0,         // 工作性质
    @SerializedName("e") val salary: Float = 0.0f,      // 薪资
    @SerializedName("ep") val salaryPer: String = "",  // 日薪/月薪
    @SerializedName("cn") val companyName: String = "", // 公司名
    @SerializedName("rp") val requirePerson: Int = 0,  // 人员需求数
    @SerializedName("hi") val haveInsurance: Int = 4,  // 保险情况
    @SerializedName("lg") val longitude: Float = 0.0f,   // 经纬度位置
    @SerializedName("lt") val latitude: Float = 0.0f,    // 经纬度位置
    @SerializedName("re") val requireEducation: String = "",   // 学历要求
    @SerializedName("rx") val requireExperience: String = "",  // 经验要求
    @SerializedName("rg") val requireGender: String = "",      // 性别要求
    @SerializedName("ra") val requireAge: String = "",         // 年龄要求
    @SerializedName("a") val address: String = "",       // 工作地址
    @SerializedName("h") val contactNumber: String = "",  // 手机
    @SerializedName("c") val description: String = ""     // 内容
)
