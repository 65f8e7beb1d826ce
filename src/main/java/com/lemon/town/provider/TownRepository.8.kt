package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineList
import com.lemon.vine.util.toast
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Single shared instance, so every request writes the same mMessage and nNextFlag, and the last
 * call to finish sets them.
 */
object TownRepository {

    private lateinit var mActions: NavActions

    private var webApi: TownApi = TownApiService.get()

    private var mMessage = ""

    /**
     * Stays true until the first successful response arrives.
     */
    private var nNextFlag: Boolean = true

    // 村落基础信息
    suspend fun getCommuneBase(id: Int): CommuneBean? {
        try {
            val response = webApi.getCommuneBase(id)
            // Only next == 1 means another page exists, and any other value clears the flag. A
            // failed call leaves the flag as the last successful call set it.
            nNextFlag = response.next == 1
            return response.data
        } catch (t: Throwable) {
            // An expired token sends the user to login and keeps the previous message
            if (t is VineHttpException) {
                if (t.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = t.message ?: ""
                }
            } else {
                // Order matters: UnknownHostException and SocketTimeoutException are subclasses of
                // IOException, so they must come before the IOException branch or they would get
                // its generic message.
                mMessage = when (t) {
                    is HttpException -> "网络异常(${t.code()},${t.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${t.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${t.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${t.message})"
                }
            }
            // Runs for token expiry too, so the message shown is whatever an earlier failure
            // stored.
            toast(mMessage)
            // Every caught failure ends here with null after the toast, and nothing is thrown on.
            return null
        }
    }

    // 小事列表
    suspend fun getCommuneMatters(area: Int, page: Int): List<VineList>? {
        try {
            val response = webApi.getCommuneMatters(area, page)
            nNextFlag = response.next == 1
            return response.data
        } catch (t: Throwable) {
            if (t is VineHttpException) {
                if (t.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = t.message ?: ""
                }
            } else {
                // Same branch order as in getCommuneBase, for the same subclass reason.
                mMessage = when (t) {
                    is HttpException -> "网络异常(${t.code()},${t.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${t.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${t.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${t.message})"
                }
            }
            toast(mMessage)
            return null
        }
    }

    // 附近村落
    suspend fun getCommuneNearby(area: Int, page: Int): List<VineList>? {
        try {
            val response = webApi.getCommuneNearby(area, page)
            // Paging flag rule as in getCommuneMatters, and it also overwrites the flag from the
            // other list.
            nNextFlag = response.next == 1
            return response.data
        } catch (t: Throwable) {
            if (t is VineHttpException) {
                if (t.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = t.message ?: ""
                }
            } else {
                // Same branch order as in getCommuneBase.
                mMessage = when (t) {
                    is HttpException -> "网络异常(${t.code()},${t.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${t.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${t.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${t.message})"
                }
            }
            toast(mMessage)
            return null
        }
    }

    // 村落选项
    suspend fun getCommuneOptions(parent: Int): List<HamletBean>? {
        try {
            val response = webApi.getCommuneOptions(parent)
            // Also set here, so loading options changes the flag that the list calls read.
            nNextFlag = response.next == 1
            return response.data
        } catch (t: Throwable) {
            if (t is VineHttpException) {
                if (t.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = t.message ?: ""
                }
            } else {
                mMessage = when (t) {
                    is HttpException -> "网络异常(${t.code()},${t.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${t.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${t.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${t.message})"
                }
            }
            toast(mMessage)
            return null
        }
    }

    // 所在村落
    suspend fun getLocateCommune(longitude: Double, latitude: Double): HamletBean? {
        try {
            val response = webApi.getLocateCommune(longitude, latitude)
            // Also set here, so a location lookup changes the flag that the list calls read.
            nNextFlag = response.next == 1
            return response.data
        } catch (t: Throwable) {
            if (t is VineHttpException) {
                if (t.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = t.message ?: ""
                }
            } else {
                mMessage = when (t) {
                    is HttpException -> "网络异常(${t.code()},${t.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${t.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${t.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${t.message})"
                }
            }
            toast(mMessage)
            return null
        }
    }

}
