/*
 * Retrofit converter that reads the whole response body as text, parses it first into HttpStatus,
 * and throws VineHttpException when that status is invalid. Otherwise the same text is re-encoded
 * with the body's charset, falling back to UTF-8, and read by the target type's Gson TypeAdapter.
 */
package com.lemon.vine.component.http

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.lemon.vine.datas.HttpStatus
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * describe：返回body解析
 */
class VineResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        // 先使用result标准结构接收响应body
        val json = value.string()
        // A blank body becomes code 302 instead of reaching Gson.
        if (json.isNullOrBlank()) {
            // 解析失败
            throw VineHttpException(302, "数据服务异常")
        } else {
            val httpStatus: HttpStatus = gson.fromJson(json, HttpStatus::class.java)
            // 解析成功
            if (httpStatus.isCodeInvalid()) {
                // 失败则返回错误异常，结束业务流程
                value.close()
                // The body's own status code and message become the exception's code and message.
                throw VineHttpException(httpStatus.code, httpStatus.message)
            } else {
                // 使用目标类型解析body
                val contentType = value.contentType()
                val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

                // string() already consumed the body, so the adapter reads from a copy of the
                // text.
                val inputStream = ByteArrayInputStream(json.toByteArray(charset))
                val reader = InputStreamReader(inputStream, charset)
                val jsonReader = gson.newJsonReader(reader)
                return value.use { adapter.read(jsonReader) }
            }
        }
    }
}
