/*
 * Wraps one shared Gson so that callers get null, an empty list or an empty map instead of
 * exceptions. Every parse first passes isGoodJson, which accepts only a JSON object or array, and
 * then runs Gson inside a catch. listFromJson builds its List<T> type at runtime, jsonImages turns
 * its null into an empty list, and both map parsers go through parse with an anonymous TypeToken
 * that keeps the key and value types.
 */
package com.lemon.vine.util

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.lemon.vine.datas.VineImage

/**
 * 共用的Gson及JSON解析方法；解析失败时返回null或空集合
 */
object VineGson {

    val gson: Gson = Gson()

    /**
     * 是否为JSON对象或数组（"null"、空白与普通文本都不是）
     */
    fun isGoodJson(json: String?): Boolean {
        if (json.isNullOrBlank()) return false
        return try {
            val element = JsonParser.parseString(json)
            element.isJsonObject || element.isJsonArray
        } catch (e: Exception) {
            false
        }
    }

    fun toJson(src: Any?): String = gson.toJson(src)

    fun <T> fromJson(json: String?, clazz: Class<T>): T? =
        if (!isGoodJson(json)) null else try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }

    fun <T> listFromJson(json: String?, clazz: Class<T>): List<T>? =
        if (!isGoodJson(json)) null else try {
            // getParameterized makes clazz the element type; with a raw List type Gson would fill
            // the list with generic maps instead of T.
            gson.fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, clazz).type)
        } catch (e: Exception) {
            null
        }

    fun jsonImages(json: String?): List<VineImage> =
        listFromJson(json, VineImage::class.java) ?: emptyList()

    /**
     * 规格等键值对，如 {"c":"红色"}
     */
    fun jsonMap(json: String): Map<String, String> = parse(json, object : TypeToken<Map<String, String>>() {})

    /**
     * 以整数为键的键值对，如生日 {"19723":"张三"}
     */
    fun jsonMap2(json: String): Map<Int, String> = parse(json, object : TypeToken<Map<Int, String>>() {})

    private fun <K, V> parse(json: String, token: TypeToken<Map<K, V>>): Map<K, V> =
        if (!isGoodJson(json)) emptyMap() else try {
            gson.fromJson(json, token.type) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
}

object GsonUtils {
    fun isGoodJson(json: String?): Boolean = VineGson.isGoodJson(json)
}
