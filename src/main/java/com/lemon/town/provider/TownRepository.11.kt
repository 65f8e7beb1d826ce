package com.lemon.town.provider

import com.google.gson.JsonParseException
import com.lemon.town.modules.pocket.entity.PocketReport
import com.lemon.town.modules.pocket.entity.WorkdayBean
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
 * Wraps each TownApi call so callers get the response data or null, and failures are turned into a
 * toast instead of being thrown.
 */
object TownRepository {

    /**
     * Created once when the object is first used and shared by every request below.
     */
    private var webApi: TownApi = TownApiService.get()

    /**
     * Holds the "next" value of the most recent successful response: true only when it was 1.
     */
    private var nNextFlag = true

    private lateinit var mActions: NavActions

    private var mMessage = ""

    /**
     * Returns the data of a successful store, or null after a failure has been shown to the user.
     */
    suspend fun storePocket(
        nature: Int,
        happened: Long,
        paid: Long,
        budget: Float,
        money: Float,
        subject: Int,
        remark: String
    ): Long? =
        runCatching {
            val res = webApi.storePocket(nature, happened, paid, budget, money, subject, remark)
            // Updated only on success, so a failed call leaves the value from the previous
            // response.
            nNextFlag = res.next == 1
            // runCatching is inline, so this return leaves storePocket itself; onFailure and let
            // below run only when the call threw.
            return res.data
        }.onFailure { exp ->
            if (exp is VineHttpException) {
                // An expired token sends the user to login; mMessage is not set on this path.
                if (exp.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = exp.message ?: ""
                }
            } else {
                // UnknownHostException and SocketTimeoutException extend IOException, so they must
                // be checked before the IOException branch or their specific messages are never
                // chosen.
                mMessage = when (exp) {
                    is HttpException -> {
                        "网络异常(${exp.code()},${exp.message()})"
                    }
                    is UnknownHostException -> {
                        "网络连接失败，请检查后再试"
                    }
                    is SocketTimeoutException -> {
                        "请求超时，请稍后再试"
                    }
                    is IOException -> {
                        "网络异常(${exp.message})"
                    }
                    is JsonParseException -> {
                        "数据拼解错误，请稍后再试${exp.message}"
                    }
                    is JSONException -> {
                        "数据解析错误，请稍后再试"
                    }
                    else -> {
                        "系统错误(${exp.message})"
                    }
                }
            }
        }.let {
            // Reached only on failure, because success already returned; every failure ends in a
            // toast and a null result.
            toast(mMessage)
            return null
        }

    /**
     * Same error handling as storePocket; returns the report, or null after a failure.
     */
    suspend fun pocketReport(
        nature: Int,
        full: Int,
        monthly: String,
        month: String
    ): PocketReport? =
        runCatching {
            val res = webApi.pocketReport(nature, full, monthly, month)
            nNextFlag = res.next == 1
            return res.data
        }.onFailure { exp ->
            if (exp is VineHttpException) {
                if (exp.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = exp.message ?: ""
                }
            } else {
                mMessage = when (exp) {
                    is HttpException -> {
                        "网络异常(${exp.code()},${exp.message()})"
                    }
                    is UnknownHostException -> {
                        "网络连接失败，请检查后再试"
                    }
                    is SocketTimeoutException -> {
                        "请求超时，请稍后再试"
                    }
                    is IOException -> {
                        "网络异常(${exp.message})"
                    }
                    is JsonParseException -> {
                        "数据拼解错误，请稍后再试${exp.message}"
                    }
                    is JSONException -> {
                        "数据解析错误，请稍后再试"
                    }
                    else -> {
                        "系统错误(${exp.message})"
                    }
                }
            }
        }.let {
            toast(mMessage)
            return null
        }

    /**
     * Same error handling as storePocket; returns the workdays for the month, or null after a
     * failure.
     */
    suspend fun getWorkdays(
        project: Long,
        customer: Long,
        role: Int,
        month: Int
    ): WorkdayBean? =
        runCatching {
            val res = webApi.getWorkdays(project, customer, role, month)
            nNextFlag = res.next == 1
            return res.data
        }.onFailure { exp ->
            if (exp is VineHttpException) {
                if (exp.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = exp.message ?: ""
                }
            } else {
                mMessage = when (exp) {
                    is HttpException -> {
                        "网络异常(${exp.code()},${exp.message()})"
                    }
                    is UnknownHostException -> {
                        "网络连接失败，请检查后再试"
                    }
                    is SocketTimeoutException -> {
                        "请求超时，请稍后再试"
                    }
                    is IOException -> {
                        "网络异常(${exp.message})"
                    }
                    is JsonParseException -> {
                        "数据拼解错误，请稍后再试${exp.message}"
                    }
                    is JSONException -> {
                        "数据解析错误，请稍后再试"
                    }
                    else -> {
                        "系统错误(${exp.message})"
                    }
                }
            }
        }.let {
            toast(mMessage)
            return null
        }

    /**
     * Same error handling as storePocket; returns the settle status, or null after a failure.
     */
    suspend fun settleWorkdays(
        month: String,
        project: Long,
        scope: Int,
        paid: Int
    ): VineStatus? =
        runCatching {
            val res = webApi.settleWorkdays(month, project, scope, paid)
            nNextFlag = res.next == 1
            return res.data
        }.onFailure { exp ->
            if (exp is VineHttpException) {
                if (exp.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = exp.message ?: ""
                }
            } else {
                mMessage = when (exp) {
                    is HttpException -> {
                        "网络异常(${exp.code()},${exp.message()})"
                    }
                    is UnknownHostException -> {
                        "网络连接失败，请检查后再试"
                    }
                    is SocketTimeoutException -> {
                        "请求超时，请稍后再试"
                    }
                    is IOException -> {
                        "网络异常(${exp.message})"
                    }
                    is JsonParseException -> {
                        "数据拼解错误，请稍后再试${exp.message}"
                    }
                    is JSONException -> {
                        "数据解析错误，请稍后再试"
                    }
                    else -> {
                        "系统错误(${exp.message})"
                    }
                }
            }
        }.let {
            toast(mMessage)
            return null
        }

    /**
     * Same error handling as storePocket; returns the store status, or null after a failure.
     */
    suspend fun storeWorkday(
        id: Long,
        day: Int,
        workers: String
    ): VineStatus? =
        runCatching {
            val res = webApi.storeWorkday(id, day, workers)
            nNextFlag = res.next == 1
            return res.data
        }.onFailure { exp ->
            if (exp is VineHttpException) {
                if (exp.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = exp.message ?: ""
                }
            } else {
                mMessage = when (exp) {
                    is HttpException -> {
                        "网络异常(${exp.code()},${exp.message()})"
                    }
                    is UnknownHostException -> {
                        "网络连接失败，请检查后再试"
                    }
                    is SocketTimeoutException -> {
                        "请求超时，请稍后再试"
                    }
                    is IOException -> {
                        "网络异常(${exp.message})"
                    }
                    is JsonParseException -> {
                        "数据拼解错误，请稍后再试${exp.message}"
                    }
                    is JSONException -> {
                        "数据解析错误，请稍后再试"
                    }
                    else -> {
                        "系统错误(${exp.message})"
                    }
                }
            }
        }.let {
            toast(mMessage)
            return null
        }

}
