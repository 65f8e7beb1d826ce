package com.lemon.town.provider

import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.town.modules.home.entity.SummaryBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.utils.entity.LocalStorage
import com.lemon.vine.base.ApiResponse
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineList
import com.lemon.vine.util.toast
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Every fetch wraps one TownApi call. On success it returns the response data and updates
 * nNextFlag. On any Throwable it shows a toast and returns null, so null means either a failed
 * call or a response without data.
 */
class TownRepository {
    companion object {
        private var webApi: TownApi = TownApiService.get()

        private lateinit var mActions: NavActions
        /**
         * This is shared across calls, and each failure other than an expired token overwrites it
         * before the toast.
         */
        private var mMessage: String = ""
        /**
         * This lives in the companion, so all instances and all calls share one flag, and the last
         * successful call decides its value.
         */
        private var nNextFlag: Boolean = true // 是否有更多的标记（默认true）
    }

    suspend fun getStorage(scope: String, guid: String): LocalStorage? {
        try {
            val webResult: ApiResponse<LocalStorage?> =
                webApi.getStorage(scope, guid)
            // Only a next value of exactly 1 means more pages; any other value clears the flag. A
            // failed call leaves the flag as it was.
            nNextFlag = webResult.next == 1
            return webResult.data
        } catch (throwable: Throwable) {
            // VineHttpException is checked first so an expired token sends the user to login
            // instead of producing a network message. Its own message is shown as is, or as an
            // empty string when null.
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried)
                    mActions.login(null) // token 过期要求重新登陆
                else
                    mMessage = throwable.message ?: ""
            } else {
                // Order matters: UnknownHostException and SocketTimeoutException are IOException
                // subclasses, so they must be tested before the IOException branch or they would
                // get the generic network message.
                mMessage = when (throwable) {
                    is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${throwable.message})"
                    is com.google.gson.JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                    is org.json.JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${throwable.message})"
                }
            }
            // This runs for every failure, including the expired-token path.
            mMessage.toast()
            return null
        }

    }

    /**
     * The page is passed through unchanged; nNextFlag afterwards tells whether a further page
     * exists.
     */
    suspend fun getSearch(page: Int, search: String): List<VineList>? {
        try {
            val webResult: ApiResponse<List<VineList>?> =
                webApi.getSearches(page, search)
            nNextFlag = webResult.next == 1
            return webResult.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried)
                    mActions.login(null) // token 过期要求重新登陆
                else
                    mMessage = throwable.message ?: ""
            } else {
                mMessage = when (throwable) {
                    is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${throwable.message})"
                    is com.google.gson.JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                    is org.json.JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${throwable.message})"
                }
            }
            mMessage.toast()
            return null
        }
    }

    suspend fun getHots(): List<String>? {
        try {
            val webResult: ApiResponse<List<String>?> =
                webApi.getHots()
            nNextFlag = webResult.next == 1
            return webResult.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried)
                    mActions.login(null) // token 过期要求重新登陆
                else
                    mMessage = throwable.message ?: ""
            } else {
                mMessage = when (throwable) {
                    is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${throwable.message})"
                    is com.google.gson.JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                    is org.json.JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${throwable.message})"
                }
            }
            mMessage.toast()
            return null
        }
    }

    /**
     * The cast below pins the inferred return type to SummaryBean?, the same shape as the other
     * fetches.
     */
    suspend fun getSummary(
        id: Long
    ) = kotlin.run {
        try {
            val webResult: ApiResponse<SummaryBean?> = webApi.getSummary(id)
            nNextFlag = webResult.next == 1
            webResult.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried)
                    mActions.login(null) // token 过期要求重新登陆
                else
                    mMessage = throwable.message ?: ""
            } else {
                mMessage = when (throwable) {
                    is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${throwable.message})"
                    is com.google.gson.JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                    is org.json.JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${throwable.message})"
                }
            }
            mMessage.toast()
            null
        } as SummaryBean?
    }

    /**
     * The page is passed through unchanged; nNextFlag afterwards tells whether a further page
     * exists for this subject.
     */
    suspend fun getBlogList(
        subject: Int,
        page: Int
    ) = kotlin.run {
        try {
            val webResult: ApiResponse<List<VineList>?> = webApi.getBlogList(subject, page)
            nNextFlag = webResult.next == 1
            webResult.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried)
                    mActions.login(null) // token 过期要求重新登陆
                else
                    mMessage = throwable.message ?: ""
            } else {
                mMessage = when (throwable) {
                    is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${throwable.message})"
                    is com.google.gson.JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                    is org.json.JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${throwable.message})"
                }
            }
            mMessage.toast()
            null
        } as List<VineList>?
    }

    suspend fun getBlog(
        id: Long
    ) = kotlin.run {
        try {
            val webResult: ApiResponse<BlogBean?> = webApi.getBlog(id)
            nNextFlag = webResult.next == 1
            webResult.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried)
                    mActions.login(null) // token 过期要求重新登陆
                else
                    mMessage = throwable.message ?: ""
            } else {
                mMessage = when (throwable) {
                    is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${throwable.message})"
                    is com.google.gson.JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                    is org.json.JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${throwable.message})"
                }
            }
            mMessage.toast()
            null
        } as BlogBean?
    }
}
