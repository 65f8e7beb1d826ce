package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.channel.entity.HouseBean
import com.lemon.town.modules.home.entity.StoreBean
import com.lemon.town.modules.pocket.entity.PocketBean
import com.lemon.town.provider.room.Tally
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.util.toast
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

class TownRepository {

    /**
     * Shared by every instance, so the last message and the paging flag persist between calls and
     * between repositories.
     */
    companion object {
        private lateinit var mActions: NavActions
        private var mMessage: String = ""
        /**
         * Set only on a successful response; a failed call leaves the previous value in place.
         */
        private var nNextFlag: Boolean = true
        private var webApi: TownApi = TownApiService.get()
    }

    suspend fun getStore(id: Long): StoreBean? {
        try {
            val response = webApi.getStore(id)
            // Only next == 1 marks more data; any other value clears the flag. Whichever call
            // succeeds last, on any endpoint, decides it.
            nNextFlag = response.next == 1
            return response.data
        } catch (ex: Throwable) {
            // VineHttpException is handled apart so that an expired token routes to the login
            // action instead of setting a message.
            if (ex is VineHttpException) {
                if (ex.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    // A null exception message becomes "".
                    mMessage = ex.message ?: ""
                }
            } else {
                // UnknownHostException and SocketTimeoutException are IOException subclasses, so
                // they must stay above the IOException branch or they would get the generic
                // network message.
                mMessage = when (ex) {
                    is HttpException -> "网络异常(${ex.code()},${ex.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${ex.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${ex.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${ex.message})"
                }
            }
        }
        // Every caught failure reaches this toast, including the expired-token path, which shows
        // whatever mMessage already holds.
        mMessage.toast()
        // Null always means the request threw; the caller has already been shown the message.
        return null
    }

    suspend fun getHouses(
        page: Int = 1,
        nature: Int = 0,
        search: String = ""
    ): List<HouseBean>? {
        try {
            val response = webApi.getHouses(page, nature, search)
            nNextFlag = response.next == 1
            return response.data
        } catch (ex: Throwable) {
            if (ex is VineHttpException) {
                if (ex.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = ex.message ?: ""
                }
            } else {
                mMessage = when (ex) {
                    is HttpException -> "网络异常(${ex.code()},${ex.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${ex.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${ex.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${ex.message})"
                }
            }
        }
        mMessage.toast()
        return null
    }

    suspend fun getHouse(id: Long): HouseBean? {
        try {
            val response = webApi.getHouse(id)
            nNextFlag = response.next == 1
            return response.data
        } catch (ex: Throwable) {
            if (ex is VineHttpException) {
                if (ex.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = ex.message ?: ""
                }
            } else {
                mMessage = when (ex) {
                    is HttpException -> "网络异常(${ex.code()},${ex.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${ex.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${ex.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${ex.message})"
                }
            }
        }
        mMessage.toast()
        return null
    }

    suspend fun getPocket(first: Int): PocketBean? {
        try {
            val response = webApi.getPocket(first)
            nNextFlag = response.next == 1
            return response.data
        } catch (ex: Throwable) {
            if (ex is VineHttpException) {
                if (ex.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = ex.message ?: ""
                }
            } else {
                mMessage = when (ex) {
                    is HttpException -> "网络异常(${ex.code()},${ex.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${ex.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${ex.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${ex.message})"
                }
            }
        }
        mMessage.toast()
        return null
    }

    /**
     * min and max are passed through to the API unchecked; the same error handling as the other
     * calls applies.
     */
    suspend fun pullPocket(min: Long, max: Long): List<Tally>? {
        try {
            val response = webApi.pullPocket(min, max)
            nNextFlag = response.next == 1
            return response.data
        } catch (ex: Throwable) {
            if (ex is VineHttpException) {
                if (ex.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = ex.message ?: ""
                }
            } else {
                mMessage = when (ex) {
                    is HttpException -> "网络异常(${ex.code()},${ex.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${ex.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试${ex.message}"
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${ex.message})"
                }
            }
        }
        mMessage.toast()
        return null
    }

}
