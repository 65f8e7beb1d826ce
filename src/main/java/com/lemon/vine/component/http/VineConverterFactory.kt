/*
 * Gives Retrofit a response-body converter for every requested type: it looks up Gson's adapter
 * for that type and hands it, with the shared Gson instance, to VineResponseBodyConverter, which
 * does the parsing.
 */
package com.lemon.vine.component.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * describe：Retrofit转换工厂，响应体交给VineResponseBodyConverter按状态码解析
 */
class VineConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(gson: Gson = Gson()): VineConverterFactory = VineConverterFactory(gson)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return VineResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }
}
