package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Each request follows the same contract: on success it records the paging flag and returns the
 * payload, and on any Throwable it picks a user-facing message, toasts it and returns null instead
 * of rethrowing.
 */
class TownRepository {
    // >>>>>>>>>>>------------------------------------------------ 用户信息管理 ------------------------------------------------>>>>>>>>>>>

    suspend fun userLogout(): VineStatus? {
        return try {
            val response = webApi.userLogout()
            // The paging flag is true only when next equals exactly 1. It is written only on
            // success, so a failed call leaves the previous value in place.
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            // Branch order matters: UnknownHostException and SocketTimeoutException are both
            // IOException subclasses, so they must stay above the IOException branch or they would
            // get its generic message.
            when(e){
                // 业务异常，令牌过期时跳转登录
                is VineHttpException -> {
                    // mActions is lateinit, so it must be assigned before any token-expired error
                    // reaches this branch.
                    if(e.isTokenExpried) mActions.login.invoke(null) else
                        mMessage = e.message ?: ""
                }
                // 网络异常
                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                // 连接失败
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                // 请求超时
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                // IO异常
                is IOException -> mMessage = "网络异常(${e.message})"
                // json拼解异常
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                // json解析异常
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                // 其它异常
                else -> mMessage = "系统错误(${e.message})"
            }
            // Every caught failure ends with this toast, including the token-expired case.
            toast(mMessage)
            // Callers get null for every kind of failure and must handle it.
            null
        }
    }

    suspend fun getMessageList(page: Int, search: String = ""): List<MessageBean>? {
        return try {
            val response = webApi.getMessageList(page, search)
            // Paged lists update the shared flag, so the most recent successful list call decides
            // whether more pages are reported.
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            when(e){
                // 业务异常，令牌过期时跳转登录
                is VineHttpException -> {
                    if(e.isTokenExpried) mActions.login.invoke(null) else
                        mMessage = e.message ?: ""
                }
                // 网络异常
                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                // 连接失败
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                // 请求超时
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                // IO异常
                is IOException -> mMessage = "网络异常(${e.message})"
                // json拼解异常
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                // json解析异常
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                // 其它异常
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            null
        }
    }

    suspend fun getFavorList(page: Int, search: String = ""): List<VineList>? {
        return try {
            val response = webApi.getFavorList(page, search)
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            when(e){
                // 业务异常，令牌过期时跳转登录
                is VineHttpException -> {
                    if(e.isTokenExpried) mActions.login.invoke(null) else
                        mMessage = e.message ?: ""
                }
                // 网络异常
                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                // 连接失败
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                // 请求超时
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                // IO异常
                is IOException -> mMessage = "网络异常(${e.message})"
                // json拼解异常
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                // json解析异常
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                // 其它异常
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            null
        }
    }

    suspend fun getTraceList(page: Int, nature: Int = 0, search: String = ""): List<VineList>? {
        return try {
            val response = webApi.getTraceList(page, nature, search)
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            when(e){
                // 业务异常，令牌过期时跳转登录
                is VineHttpException -> {
                    if(e.isTokenExpried) mActions.login.invoke(null) else
                        mMessage = e.message ?: ""
                }
                // 网络异常
                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                // 连接失败
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                // 请求超时
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                // IO异常
                is IOException -> mMessage = "网络异常(${e.message})"
                // json拼解异常
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                // json解析异常
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                // 其它异常
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            null
        }
    }

    suspend fun getPostedList(page: Int, nature: Int = 0, search: String = ""): List<PostBean>? {
        return try {
            val response = webApi.getPostedList(page, nature, search)
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            when(e){
                // 业务异常，令牌过期时跳转登录
                is VineHttpException -> {
                    if(e.isTokenExpried) mActions.login.invoke(null) else
                        mMessage = e.message ?: ""
                }
                // 网络异常
                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                // 连接失败
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                // 请求超时
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                // IO异常
                is IOException -> mMessage = "网络异常(${e.message})"
                // json拼解异常
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                // json解析异常
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                // 其它异常
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            null
        }
    }
    // <<<<<<<<<<-------------------------------------------------- 分隔线 ---------------------------------------------------<<<<<<<<<<<

    companion object{
        // 所有实例共享的导航、提示信息与分页状态
        private lateinit var mActions: NavActions
        /**
         * Holds the last message shown and is shared by every instance.
         */
        private var mMessage: String = ""
        /**
         * Starts as true so that more pages are assumed until a response says otherwise. It lives
         * in the companion, so it is shared by all instances and every request.
         */
        private var nNextFlag: Boolean = true
        /**
         * Resolved once, when the companion object is first initialized. All instances then reuse
         * this same API object.
         */
        private var webApi: TownApi = TownApiService.get()
    }
}
