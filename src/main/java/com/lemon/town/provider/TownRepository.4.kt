package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.modules.mine.entity.ScoreBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

/**
 * A single shared instance, so mMessage and nNextFlag are common to every caller, and the last
 * request to finish decides their values.
 */
object TownRepository {

    /**
     * This must be assigned before any request fails with an expired token. Reading it earlier
     * throws UninitializedPropertyAccessException from inside the catch block.
     */
    private lateinit var mActions : NavActions
    private var mMessage = ""
    /**
     * This starts true and keeps its previous value when a request fails.
     */
    private var nNextFlag = true

    /** 网络请求接口实例 */
    private var webApi = TownApiService.get()
    // 获取动态内容
    suspend fun getPost(id: Long): PostBean? {
        return try {
            val resp = webApi.getPost(id)
            // Only next == 1 means more pages remain. Any other value, such as 0, clears the flag.
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            // Branch order matters here. UnknownHostException and SocketTimeoutException are
            // subclasses of IOException, so they must come before it, or their specific messages
            // are never used.
            when (e) {
                is VineHttpException -> {
                    // An expired token sends the user to login and does not set a new message.
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }

                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
            // The toast shows mMessage, even when this failure did not assign it.
            toast(mMessage)
            // Every failure returns null after the toast, so callers never see the exception.
            null
        }
    }

    // 获取订单状态记录
    suspend fun getOrderList(page: Int, search: String = ""): List<VineStatus>? {
        return try {
            val resp = webApi.getOrderList(page, search)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            // This uses the same error mapping and branch order as getPost.
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }

                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            null
        }
    }

    // 获取积分记录
    suspend fun getScoreList(page: Int): List<ScoreBean>? {
        return try {
            val resp = webApi.getScoreList(page)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            // This uses the same error mapping and branch order as getPost.
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            return null
        }
    }

    // 获取通知信息
    suspend fun getMessage(id: Long, nature: Int): MessageBean? {
        return try {
            val resp = webApi.getMessage(id, nature)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            // This uses the same error mapping and branch order as getPost.
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }

                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            null
        }
    }

    // 设置信息为已读
    suspend fun setRead(id: Long): VineStatus? {
        return try {
            val resp = webApi.setRead(id)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            // This uses the same error mapping and branch order as getPost.
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }

                is HttpException -> mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
            toast(mMessage)
            null
        }
    }

}
