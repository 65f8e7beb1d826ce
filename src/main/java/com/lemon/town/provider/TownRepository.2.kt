package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import okhttp3.MultipartBody
import org.json.JSONException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Every request follows one pattern: on success it records the next flag and returns the payload;
 * on any Throwable it sets a user-facing message, toasts it, and returns null.
 */
object TownRepository {

    /**
     * Shared by all requests and overwritten on each failure, so it holds the text of the most
     * recent failure.
     */
    private var mMessage = ""
    /**
     * True only when the last successful response had next == 1; any other value, including 0,
     * makes it false. A failed request leaves it unchanged.
     */
    private var nNextFlag = true
    /**
     * Must be assigned before any call whose server error reports an expired token, because that
     * branch reads it and an unassigned lateinit property throws.
     */
    private lateinit var mActions: NavActions

    /**
     * Obtained once, when the object is first used, and reused by every request.
     */
    private var webApi: TownApi = TownApiService.get()

    /**
     * 用户注册
     *
     * @param username
     * @param password
     * @param captcha
     */
    suspend fun userRegister(
        username: String,
        password: String,
        captcha: String
    ): UserBean? {
        return try {
            val resp = webApi.userRegister(username, password, captcha)
            // Set only after the call returns, so a thrown request never changes the flag.
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            // UnknownHostException and SocketTimeoutException are subclasses of IOException, so
            // their branches must stay above the IOException branch or they would never match.
            when (e) {
                is VineHttpException -> {
                    // An expired token sends the user to login and does not update mMessage.
                    if (e.isTokenExpried()) mActions.login.invoke(null)
                    else mMessage = e.message ?: ""
                }
                is retrofit2.HttpException -> mMessage =
                    "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> {
                    mMessage = "系统错误(${e.message})"
                }
            }
            // Shown for every failure branch, including the expired-token one.
            mMessage.toast()
            // Null signals failure, so callers cannot tell it apart from a successful response
            // whose payload is null.
            null
        }
    }

    /**
     * 忘记密码
     *
     * @param username 用户名
     * @param captcha 验证码
     */
    suspend fun forgetPwd(
        username: String,
        captcha: String
    ): UserBean? {
        return try {
            val resp = webApi.forgetPwd(username, captcha)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) mActions.login.invoke(null)
                    else mMessage = e.message ?: ""
                }
                is retrofit2.HttpException -> mMessage =
                    "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> {
                    mMessage = "系统错误(${e.message})"
                }
            }
            mMessage.toast()
            null
        }
    }

    /**
     * 修改密码
     *
     * @param password
     */
    suspend fun changePwd(password: String): VineStatus? {
        return try {
            val resp = webApi.changePwd(password)
            // Same flag rule as the other requests: only next == 1 counts as true.
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) mActions.login.invoke(null)
                    else mMessage = e.message ?: ""
                }
                is retrofit2.HttpException -> mMessage =
                    "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> {
                    mMessage = "系统错误(${e.message})"
                }
            }
            mMessage.toast()
            null
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun getUserinfo(): UserBean? {
        return try {
            val resp = webApi.getUserinfo()
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) mActions.login.invoke(null)
                    else mMessage = e.message ?: ""
                }
                is retrofit2.HttpException -> mMessage =
                    "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> {
                    mMessage = "系统错误(${e.message})"
                }
            }
            mMessage.toast()
            null
        }
    }

    /**
     * 修改用户头像
     *
     * @param file 新头像
     */
    suspend fun editAvatar(file: MultipartBody.Part): VineStatus? {
        return try {
            // The multipart part is passed through unchanged; its content and field name come from
            // the caller.
            val resp = webApi.editAvatar(file)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) mActions.login.invoke(null)
                    else mMessage = e.message ?: ""
                }
                is retrofit2.HttpException -> mMessage =
                    "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> {
                    mMessage = "系统错误(${e.message})"
                }
            }
            mMessage.toast()
            null
        }
    }

    /**
     * 修改用户信息
     *
     * @param field 修改字段
     * @param value 修改内容
     */
    suspend fun editUserInfo(
        field: String,
        value: String
    ): VineStatus? {
        return try {
            val resp = webApi.editUserInfo(field, value)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) mActions.login.invoke(null)
                    else mMessage = e.message ?: ""
                }
                is retrofit2.HttpException -> mMessage =
                    "网络异常(${e.code()},${e.message()})"
                is UnknownHostException -> mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException -> mMessage = "请求超时，请稍后再试"
                is IOException -> mMessage = "网络异常(${e.message})"
                is JsonParseException -> mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException -> mMessage = "数据解析错误，请稍后再试"
                else -> {
                    mMessage = "系统错误(${e.message})"
                }
            }
            mMessage.toast()
            null
        }
    }

}
