/*
 * Wraps calls to the town web API so that callers get either the response data or null, never an
 * exception, apart from coroutine cancellation in the methods that rethrow it. Each request method
 * calls one endpoint on the service from TownApiService.get(), stores in nNextFlag whether the
 * response's next field equals 1, and returns its data field. On failure it sorts the throwable
 * into a user-facing message, stores that in the shared mMessage, shows it as a toast and returns
 * null. An expired token, reported by VineHttpException, instead opens login through the
 * NavActions given to provide, so provide has to run before any request can fail that way. A null
 * result can therefore mean either a failure or a response whose data was null, and mMessage
 * changes only on failure.
 */
package com.lemon.town.provider

import android.content.Context
import com.google.gson.JsonParseException
import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.channel.entity.DiscountBean
import com.lemon.town.modules.channel.entity.FestivalBean
import com.lemon.town.modules.channel.entity.HouseBean
import com.lemon.town.modules.channel.entity.InstantBean
import com.lemon.town.modules.channel.entity.JobBean
import com.lemon.town.modules.channel.entity.SpreadBean
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.modules.common.entity.VideoBean
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.town.modules.home.entity.StoreBean
import com.lemon.town.modules.home.entity.SummaryBean
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.modules.mine.entity.PostBean
import com.lemon.town.modules.mine.entity.ScoreBean
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.pocket.entity.PocketBean
import com.lemon.town.modules.pocket.entity.PocketReport
import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.provider.room.Tally
import com.lemon.town.provider.room.Vector
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.utils.entity.AppBean
import com.lemon.town.utils.entity.LocalStorage
import com.lemon.vine.base.ApiResponse
import com.lemon.vine.component.http.VineHttpException
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast
import okhttp3.MultipartBody
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

// Holds the shared state (navigation actions, context, last message and paging flag), the API
// provider, and the suspending calls that forward requests to the web API and report any
// failure as a toast message.
object TownRepository {
    /**
     * Text of the last failure, built in the catch branches and toasted right after. A success
     * never writes it, and an expired-token failure leaves it untouched. In both cases it keeps
     * whatever the previous failure stored, so reading it only makes sense directly after a call
     * that returned null.
     */
    var mMessage = ""
    /**
     * True when the latest successful response carried next == 1. For example, next = 1 gives
     * true, and next = 0 or any other value gives false. It starts true, a failure does not reset
     * it, and all requests share it, so a list screen should read it right after the paged call it
     * belongs to and before another request finishes.
     */
    var nNextFlag = true

    /**
     * Filled by provide. Every failure handler calls login(null) on it when the token has expired.
     * Because it is lateinit, an expired-token failure that happens before provide throws
     * UninitializedPropertyAccessException out of the catch block instead of returning null.
     */
    private lateinit var mActions: NavActions
    /**
     * Filled by provide together with mActions. As a lateinit it holds nothing until then.
     */
    private lateinit var mContext: Context

    /**
     * Created once, when this object is first touched, and shared by all request methods,
     * including the call helper.
     */
    private var webApi = TownApiService.get()

    /**
     * Stores the navigation actions and context for the shared failure handling. Calling it again
     * replaces both references, so later login redirects go to the newest NavActions.
     */
    fun provide(actions: NavActions, context: Context) {
        mActions = actions
        mContext = context
    }

    //region WebCall

    private suspend fun <T : Any> call(api: suspend () -> ApiResponse<T?>): T? {
        // The generic form of the steps that the methods below repeat inline. It invokes the
        // suspending request lambda, records paging from next, and returns data; on failure it
        // fills mMessage, toasts it and returns null. The T : Any bound together with the
        // ApiResponse<T?> parameter lets any response type come back as T?.
        try {
            return api().let {
                // Only the exact value 1 means more pages. A response with next = 1 sets true;
                // next = 0 sets false and ends paging for the caller.
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            // Rethrowing lets the coroutine that started the request stop normally. Catching it
            // like other failures would turn a cancelled request into a toast and a null result.
            if (e is CancellationException) throw e
            if (e is VineHttpException) {
                // An expired token sends the user to login with a null argument and does not touch
                // mMessage. The toast below still runs and shows whatever text the previous
                // failure left there.
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    // Error text from the server is shown as is; a null message becomes an empty
                    // string, which gives an empty toast.
                    mMessage = e.message ?: ""
                }
            } else {
                // Branch order matters. UnknownHostException and SocketTimeoutException are both
                // IOExceptions, so they must come before the IOException branch or they would get
                // its generic text. A retrofit HttpException with code 404 and message "Not Found"
                // gives 网络异常(404,Not Found). A null message in a template prints as null, for
                // example 系统错误(null).
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            // Runs on all failure paths, the expired-token one included.
            toast(mMessage)

            // Null tells the caller the request failed. It is also what a successful response with
            // null data returns, so callers cannot tell the two apart from the result alone.
            return null
        }
    }

    /**
     * Fetches AppBean with the same inline steps as call: next updates nNextFlag, data is
     * returned, and a failure gives a toast and null.
     */
    suspend fun getAppInfo(): AppBean? {
        try {
            return webApi.getAppInfo().let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown before any handling, so it neither produces a toast nor
            // changes mMessage.
            if (e is CancellationException) throw e
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                // The same mapping as in call. For example, a SocketTimeoutException picks the
                // timeout text and never reaches the IOException branch, even though it is one.
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            // Shown after both the server-error and the local-error branches, and after the
            // expired-token branch with the old text.
            toast(mMessage)

            return null
        }
    }

    /**
     * Sends all parts in one request and returns the list of VineImage the server reports. The
     * list, including any null parts, goes to the service unchanged.
     */
    suspend fun uploadPicture(files: List<MultipartBody.Part?>): List<VineImage>? {
        try {
            return webApi.uploadPicture(files).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }

    /**
     * Fetches one Vector by id. On failure it returns null after the shared handling, so callers
     * should not use the null as a sign that the id is missing.
     */
    suspend fun getVector(id: Int): Vector? {
        try {
            return webApi.getVector(id).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }


    /**
     * Username and password go to the service unchanged. A VineHttpException that is not an
     * expired token shows the exception's own message, so whatever the server reports about the
     * login reaches the user as text.
     */
    suspend fun userLogin(username: String, password: String): UserBean? {
        try {
            return webApi.userLogin(username, password).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }

    /**
     * Passes purpose through unchanged and returns the VineStatus from data. A failure yields
     * null, which callers can use to keep the captcha button enabled.
     */
    suspend fun sendCaptcha(username: String, purpose: Int): VineStatus? {
        try {
            return webApi.sendCaptcha(username, purpose).let {
                nNextFlag = it.next == 1
                it.data
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (e is VineHttpException) {
                if (e.isTokenExpried) {
                    mActions.login(null)
                } else {
                    mMessage = e.message ?: ""
                }
            } else {
                mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
            toast(mMessage)

            return null
        }
    }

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
        // Expression-bodied try. The try part yields resp.data and the catch part yields null
        // after the toast, so both paths leave through this one return.
        return try {
            val resp = webApi.userRegister(username, password, captcha)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            // Rethrown first, so the when below never sees a cancellation.
            if (e is CancellationException) throw e
            // This variant assigns mMessage inside each branch of one when instead of splitting
            // VineHttpException from the rest. VineHttpException is tested first, so it never
            // reaches the network or parsing branches whatever its superclass is.
            when (e) {
                is VineHttpException -> {
                    // When the token has expired, only the login action runs; mMessage keeps its
                    // earlier value for the toast below.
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
                    // Catch-all for anything none of the earlier types matched, for example an
                    // IllegalStateException with message "x" shows 系统错误(x).
                    mMessage = "系统错误(${e.message})"
                }
            }
            // Extension-call form of the same toast that other methods call as toast(mMessage).
            mMessage.toast()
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
        // Sends username and captcha and returns the UserBean from data. The expression form
        // returns null from the catch after the toast.
        return try {
            val resp = webApi.forgetPwd(username, captcha)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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
        // Sends only the new password; the user is identified by whatever the service attaches to
        // the request. Returns the server's VineStatus, or null after a toast.
        return try {
            val resp = webApi.changePwd(password)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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
        // Takes no arguments and returns the current UserBean. An expired token leads to login
        // instead of a new message, and the method still returns null.
        return try {
            val resp = webApi.getUserinfo()
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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
        // Uploads a single multipart part and returns the VineStatus from data, or null after the
        // shared failure handling.
        return try {
            val resp = webApi.editAvatar(file)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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
        // Field and value are passed through as given, so the server alone decides which field
        // names it accepts. A rejection that arrives as VineHttpException shows its own message.
        return try {
            val resp = webApi.editUserInfo(field, value)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    // >>>>>>>>>>>------------------------------------------------ 用户信息管理 ------------------------------------------------>>>>>>>>>>>

    suspend fun userLogout(): VineStatus? {
        // Returns the logout VineStatus. This group of methods keeps the same handling but writes
        // a short comment on each when branch.
        return try {
            val response = webApi.userLogout()
            // Set even for a call that does not page, because all methods share one flag; a later
            // list request will overwrite it.
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    /**
     * Paged message list. page and search go to the service as given, with search defaulting to
     * the empty string. After a success, nNextFlag says whether a following page should be
     * requested.
     */
    suspend fun getMessageList(page: Int, search: String = ""): List<MessageBean>? {
        return try {
            val response = webApi.getMessageList(page, search)
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    /**
     * Paged favourites list, returned as generic VineList items. Shares the paging flag with every
     * other request.
     */
    suspend fun getFavorList(page: Int, search: String = ""): List<VineList>? {
        return try {
            val response = webApi.getFavorList(page, search)
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    /**
     * Paged list with nature defaulting to 0 and search to the empty string, both passed through
     * unchanged.
     */
    suspend fun getTraceList(page: Int, nature: Int = 0, search: String = ""): List<VineList>? {
        return try {
            val response = webApi.getTraceList(page, nature, search)
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    /**
     * Returns PostBean items for the requested page; nature and search use the same defaults as
     * getTraceList.
     */
    suspend fun getPostedList(page: Int, nature: Int = 0, search: String = ""): List<PostBean>? {
        return try {
            val response = webApi.getPostedList(page, nature, search)
            nNextFlag = (response.next == 1)
            response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    // 获取动态内容
    suspend fun getPost(id: Long): PostBean? {
        // Fetches one PostBean by id. The expression-bodied try returns data or, after the toast,
        // null.
        return try {
            val resp = webApi.getPost(id)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    // 获取订单状态记录
    suspend fun getOrderList(page: Int, search: String = ""): List<VineStatus>? {
        // Paged list of VineStatus records with an optional search string, passed through
        // unchanged.
        return try {
            val resp = webApi.getOrderList(page, search)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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
        // Paged ScoreBean list that takes only a page number.
        return try {
            val resp = webApi.getScoreList(page)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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
            // This explicit return inside the expression try leaves the function at once; the
            // result is the same null the other methods yield as the catch expression.
            return null
        }
    }

    // 获取通知信息
    suspend fun getMessage(id: Long, nature: Int): MessageBean? {
        // Fetches one MessageBean, passing id and nature unchanged.
        return try {
            val resp = webApi.getMessage(id, nature)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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
        // Reports one id to the server and returns its VineStatus. A null result after a failure
        // means the server may not have recorded the change.
        return try {
            val resp = webApi.setRead(id)
            nNextFlag = resp.next == 1
            resp.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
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

    /**
     * Fetches LocalStorage for a scope and guid. This group uses the if/else split:
     * VineHttpException is handled apart, and a when expression gives mMessage its value for all
     * other throwables.
     */
    suspend fun getStorage(scope: String, guid: String): LocalStorage? {
        try {
            // The explicit type shows the endpoint returns ApiResponse wrapping a nullable
            // LocalStorage, matching this method's nullable result.
            val webResult: ApiResponse<LocalStorage?> =
                webApi.getStorage(scope, guid)
            nNextFlag = webResult.next == 1
            return webResult.data
        } catch (throwable: Throwable) {
            // In this group the check starts directly with VineHttpException, with no separate
            // cancellation test in front of it.
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried)
                    mActions.login(null) // token 过期要求重新登陆
                else
                    mMessage = throwable.message ?: ""
            } else {
                // Fully qualified names here refer to the same Gson and org.json exception classes
                // imported at the top.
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
            // Reached from all catch paths, so the toast shows either the newly built text or,
            // after an expired token, the older one.
            mMessage.toast()
            return null
        }

    }

    /**
     * Paged search through the service's getSearches endpoint. search has no default here, so
     * callers must pass it.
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

    /**
     * Returns the list of strings from the hots endpoint. With no page argument, its next value
     * still overwrites nNextFlag.
     */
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
     * Expression body built from kotlin.run around a try expression. The cast at the end applies
     * to the whole try/catch, so the inferred return type of the function is SummaryBean?
     * whichever branch produced the value.
     */
    suspend fun getSummary(
        id: Long
    ) = kotlin.run {
        // The last expression of each block is the value of run: webResult.data on success, null
        // in the catch.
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
            // The null on the next line becomes the function result through run.
            mMessage.toast()
            null
        } as SummaryBean?
    }

    /**
     * Same run-and-cast form as getSummary, with subject and page passed through and the result
     * typed as a nullable VineList list.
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

    /**
     * Fetches one BlogBean by id using the run-and-cast form. Failures end in a toast and null.
     */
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

    /**
     * The try returns early on success. The catch only sets mMessage and falls through to the
     * toast and return null after the block, so that tail is reached solely on failure.
     */
    suspend fun getVideoList(id: Long, size: Int): MutableList<VideoBean>? {
        try {
            val response = webApi.getVideoList(id, size)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        // Only reachable from the catch, because the try part ends with a return.
        mMessage.toast()
        return null
    }

    /**
     * Fetches one VideoBean by id and nature, using the same fall-through layout as getVideoList.
     */
    suspend fun getVideo(id: Long, nature: Int): VideoBean? {
        try {
            val response = webApi.getVideo(id, nature)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

    /**
     * Posts a list of multipart parts in one request and returns the VineStatus, or null after the
     * toast.
     */
    suspend fun submission(body: MutableList<MultipartBody.Part>): VineStatus? {
        try {
            val response = webApi.submission(body)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

    /**
     * Sends nature and referID unchanged and returns the server's status.
     */
    suspend fun pushRead(nature: Int, referID: Long): VineStatus? {
        try {
            val response = webApi.pushRead(nature, referID)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

    /**
     * operate defaults to 1, so pushLike(n, id) sends operate = 1; pass another value explicitly
     * to send something else.
     */
    suspend fun pushLike(nature: Int, referID: Long, operate: Int = 1): VineStatus? {
        try {
            val response = webApi.pushLike(nature, referID, operate)
            nNextFlag = response.next == 1
            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried) {
                        mActions.login.invoke(null)
                    }else {
                        mMessage = e.message ?: ""
                    }
                }
                is HttpException ->
                    mMessage = "网络异常(${e.code()},${e.message()})"
                is UnknownHostException ->
                    mMessage = "网络连接失败，请检查后再试"
                is SocketTimeoutException ->
                    mMessage = "请求超时，请稍后再试"
                is IOException ->
                    mMessage = "网络异常(${e.message})"
                is JsonParseException ->
                    mMessage = "数据拼解错误，请稍后再试${e.message}"
                is JSONException ->
                    mMessage = "数据解析错误，请稍后再试"
                else -> mMessage = "系统错误(${e.message})"
            }
        }
        mMessage.toast()
        return null
    }

    /**
     * Unlike pushLike, operate has no default here and must always be given.
     */
    suspend fun pushFavorite(nature: Int, referID: Long, operate: Int) : VineStatus? {
        try {
            val rsp = webApi.pushFavorite(nature, referID, operate)

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            if (e is CancellationException) throw e
            // VineHttpException gets its own branch; every other throwable goes through a nested
            // when expression that supplies the text.
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        toast(mMessage)
        return null
    }
    /**
     * title and content may be null and are passed as given; beCommented defaults to 0 when
     * omitted.
     */
    suspend fun pushComment(nature: Int, id: Long, title: String?, content: String?, beCommented: Long = 0) :VineStatus? {
        try {
            val rsp = webApi.pushComment(nature, id, title, content, beCommented)

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        toast(mMessage)
        return null
    }
    /**
     * Three-argument form with an explicit status. The four-argument overload at the end of this
     * object sends a fixed status together with a reason.
     */
    suspend fun joinCommune(id: Int, name:String?, status: Int) :VineStatus? {
        try {
            val rsp = webApi.joinCommune(id, name, status)

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        toast(mMessage)
        return null
    }
    /**
     * Returns a list of integers from the sign-in endpoint. On failure it returns null rather than
     * an empty list, so callers should handle both.
     */
    suspend fun getSignIn() : List<Int>?{
        try {
            val rsp = webApi.getSignIn()

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
        }

        toast(mMessage)
        return null
    }
    /**
     * Sends the sign-in and returns the string from data, or null after the toast.
     */
    suspend fun signIn(): String? {
        try {
            val rsp = webApi.signIn()

            nNextFlag = (rsp.next == 1)

            return rsp.data
        }
        catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e){
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else ->{
                    mMessage = when (e) {
                        is HttpException -> //对应HTTP的状态码
                            "网络异常(${e.code()},${e.message()})"

                        is UnknownHostException ->
                            "网络连接失败，请检查后再试"

                        is SocketTimeoutException ->
                            "请求超时，请稍后再试"

                        is IOException ->
                            "网络异常(${e.message})"

                        is JsonParseException ->
                            "数据拼解错误，请稍后再试${e.message}"

                        is JSONException ->
                            "数据解析错误，请稍后再试"
                        else ->
                            "系统错误(${e.message})"
                    }
                }
            }
       }

        toast(mMessage)
        return null
    }

    // 村落基础信息
    suspend fun getCommuneBase(id: Int): CommuneBean? {
        // Fetches CommuneBean by id using the if/else split between server errors and local
        // errors.
        try {
            val response = webApi.getCommuneBase(id)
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

    // 小事列表
    suspend fun getCommuneMatters(area: Int, page: Int): List<VineList>? {
        // Paged list for an area. A failure leaves nNextFlag at its previous value, so a caller
        // that pages on it may keep requesting.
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
        // Paged nearby list for an area. The one-argument overload further down calls this with
        // page 1.
        try {
            val response = webApi.getCommuneNearby(area, page)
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

    // 村落选项
    suspend fun getCommuneOptions(parent: Int): List<HamletBean>? {
        // Returns HamletBean options under the given parent id.
        try {
            val response = webApi.getCommuneOptions(parent)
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
        // Sends the coordinates in longitude-then-latitude order; swapping them at the call site
        // would go unnoticed here, because both are Double.
        try {
            val response = webApi.getLocateCommune(longitude, latitude)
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

    /**
     * Paged notice list. page, commune and the recursion string are passed through unchanged.
     */
    suspend fun getCommuneNotice(page: Int, commune: Int, recursion: String): List<MessageBean>? {
        return try {
            val response = webApi.getCommuneNotice(page, commune, recursion)

            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                // An expired token sends the user to login without a message
                if (throwable.isTokenExpried()) {
                    // Contrary to the comment above, the toast after this block still runs and
                    // shows the previous mMessage, because this branch does not change it.
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * Takes no arguments and returns InstantBean items, or null after the toast.
     */
    suspend fun getInstants(): List<InstantBean>? {
        return try {
            val response = webApi.getInstants()

            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * All three parameters have defaults, so getVillages() asks for page 1 with nature 0 and an
     * empty search.
     */
    suspend fun getVillages(
        page: Int = 1,
        nature: Int = 0,
        search: String = ""
    ): List<VillageBean>? {
        return try {
            val response = webApi.getVillages(page, nature, search)

            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * Fetches one VillageBean. The local is named bean, but it holds the whole ApiResponse, whose
     * data is returned.
     */
    suspend fun getVillage(id: Long): VillageBean? {
        return try {
            val bean = webApi.getVillage(id)

            nNextFlag = bean.next == 1
            bean.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * page defaults to 1 but the coordinates have no default, so a call must name or position
     * them. The one-argument overload below sends 0.0 for both coordinates.
     */
    suspend fun getStores(page: Int = 1, longitude: Double, latitude: Double, nature: Int = 0, search: String = ""): List<VineList>? {
        return try {
            val response = webApi.getStores(page, longitude, latitude, nature, search)

            nNextFlag = response.next == 1
            response.data
        } catch (throwable: Throwable) {
            if (throwable is VineHttpException) {
                if (throwable.isTokenExpried()) {
                    mActions.login.invoke(null)
                } else {
                    mMessage = throwable.message ?: ""
                }
            } else {
                mMessage =
                    when (throwable) {
                        is HttpException -> "网络异常(${throwable.code()},${throwable.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${throwable.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${throwable.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${throwable.message})"
                    }
            }

            toast(mMessage)
            null
        }
    }

    /**
     * The try returns on success; the catch only chooses the text, and the toast and null at the
     * end run after it.
     */
    suspend fun getStore(id: Long): StoreBean? {
        try {
            val response = webApi.getStore(id)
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
        // Reached only through the catch, since a success has already returned.
        mMessage.toast()
        return null
    }

    /**
     * Paged HouseBean list with defaults of page 1, nature 0 and an empty search, using the
     * fall-through layout.
     */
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

    /**
     * Fetches one HouseBean by id, with the same fall-through handling.
     */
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

    /**
     * Passes first to the service unchanged and returns the PocketBean from data.
     */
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
     * Passes min and max to the service unchanged and returns the Tally list from data, or null
     * after the toast.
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

    /**
     * Built on runCatching. The success path leaves the function from inside the lambda, so the
     * later stages run only when the lambda threw. The function returns the Long from data.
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
            nNextFlag = res.next == 1
            // runCatching is inline, so this return exits storePocket itself, not just the lambda,
            // and the onFailure and let stages are skipped.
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
            // Reached only after onFailure has set mMessage or triggered login, because success
            // already returned above.
            toast(mMessage)
            // The let block ends with a return, so its type is Nothing and it fits the declared
            // Long? result.
            return null
        }

    /**
     * Same runCatching layout as storePocket, passing nature, full, monthly and month unchanged
     * and returning the PocketReport.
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
     * Passes project, customer, role and month unchanged and returns the WorkdayBean through the
     * same runCatching layout.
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
     * Here month is a String while getWorkdays takes an Int month; each is passed to its endpoint
     * unchanged.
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
     * workers is sent as one string, exactly as given, together with id and day.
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

    /**
     * 获取项目list
     */
    suspend fun getProjects(
            id: Long,
            category: Int
    ): List<ProjectBean>? {
        // Fetches projects for an id and category. The zero-argument overload at the end calls
        // this with 0 and 0.
        try {
            val response: ApiResponse<List<ProjectBean>> =
                    webApi.getProjects(id, category)

            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        // Reached only from the catch, because the try returns on success.
        mMessage.toast()

        return null
    }

    /**
     * 获取项目
     */
    suspend fun getProject(
            id: Long,
            role: Int,
            day: Int = 0
    ): ProjectBean? {
        // day defaults to 0, so getProject(id, role) sends day 0.
        try {
            val response: ApiResponse<ProjectBean> =
                    webApi.getProject(id, role, day)

            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }

    /**
     * 新建团队
     */
    suspend fun storeProject(
            id: Long,
            settlement: Int,
            figure: Int,
            name: String,
            employer: Long,
            employerPhone: String,
            employerName: String,
            workers: String
    ): Long? {
        // Sends all eight fields unchanged, including workers as one string, and returns the Long
        // from data.
        try {
            val response: ApiResponse<Long> =
                    webApi.storeProject(id, settlement, figure, name, employer, employerPhone, employerName, workers)

            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }

    /**
     * 加入团队
     */
    suspend fun joinProject(
            id: Long,
            salary: Float
    ): VineStatus? {
        // Sends id and salary and returns the VineStatus, or null after the toast.
        try {
            val response: ApiResponse<VineStatus> =
                    webApi.joinProject(id, salary)

            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }

    /**
     * 结束团队
     */
    suspend fun closeProject(id: Long): VineStatus? {
        // Sends only the id and returns the server's VineStatus.
        try {
            val response: ApiResponse<VineStatus> =
                    webApi.closeProject(id)

            nNextFlag = response.next == 1

            return response.data
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            when (e) {
                is VineHttpException -> {
                    if (e.isTokenExpried()) {
                        mActions.login.invoke(null)
                    } else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> mMessage = when (e) {
                    is HttpException -> "网络异常(${e.code()},${e.message()})"
                    is UnknownHostException -> "网络连接失败，请检查后再试"
                    is SocketTimeoutException -> "请求超时，请稍后再试"
                    is IOException -> "网络异常(${e.message})"
                    is JsonParseException -> "数据拼解错误，请稍后再试" + e.message
                    is JSONException -> "数据解析错误，请稍后再试"
                    else -> "系统错误(${e.message})"
                }
            }
        }

        mMessage.toast()

        return null
    }

    /**
     * Returns the WorkerBean list with the fall-through layout. Failures toast and return null.
     */
    suspend fun getFriends(): List<WorkerBean>? {
        try {
            val resp = webApi.getFriends()
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            // In this group the when starts directly with VineHttpException; the else branch
            // covers all other throwables with one nested when.
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        // Runs only after the catch, since success returned inside the try.
        toast(mMessage)
        return null
    }

    /**
     * phone may be null and is passed as given; the result is one WorkerBean or null.
     */
    suspend fun findWorker(phone :String?): WorkerBean? {
        try {
            val resp = webApi.findWorker(phone)
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

    /**
     * Sends id and name and returns the server's VineStatus.
     */
    suspend fun supplyName(id :Long, name :String): VineStatus? {
        try {
            val resp = webApi.supplyName(id, name)
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

    /**
     * Takes no arguments and returns the FestivalBean from data.
     */
    suspend fun getFestival(): FestivalBean? {
        try {
            val resp = webApi.getFestival()
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

    /**
     * day defaults to 0, so getDaily() sends day 0.
     */
    suspend fun getDaily(day :Int = 0): DailyBean? {
        try {
            val resp = webApi.getDaily(day)
            nNextFlag = resp.next == 1
            return resp.data
        }
        catch (e :Throwable) {
            when (e) {
                is VineHttpException -> {//状态信息
                    if (e.isTokenExpried) {
                        mActions.login(null)
                    }
                    else {
                        mMessage = e.message ?: ""
                    }
                }
                else -> {//错误信息
                    mMessage = when(e) {
                        is HttpException -> "网络异常(${e.code()},${e.message()})"
                        is UnknownHostException -> "网络连接失败，请检查后再试"
                        is SocketTimeoutException -> "请求超时，请稍后再试"
                        is IOException -> "网络异常(${e.message})"
                        is JsonParseException -> "数据拼解错误，请稍后再试${e.message}"
                        is JSONException -> "数据解析错误，请稍后再试"
                        else -> "系统错误(${e.message})"
                    }
                }
            }
        }
        toast(mMessage)
        return null
    }

    //region Other call forms, and requests that go through call()

    suspend fun getStores(page: Int): List<VineList>? = getStores(page, 0.0, 0.0)

    /**
     * getCommuneNearby(5) and getCommuneNearby(5, 1) send the same request, because this form
     * fixes page to 1.
     */
    suspend fun getCommuneNearby(area: Int): List<VineList>? = getCommuneNearby(area, 1)

    /**
     * Sends 0 for both id and category through the inline-handled getProjects, so that method's
     * failure handling and nNextFlag update apply.
     */
    suspend fun getProjects(): List<ProjectBean>? = getProjects(0, 0)

    // Applying with a reason joins (status 8, as CommunesViewModel sends to join).
    suspend fun joinCommune(id: Int, name: String?, reason: String): VineStatus? = call { webApi.joinCommune(id, name, 8, reason) }

    /**
     * From here on each request goes through call, which applies the same success and failure
     * steps as the inline methods, including the cancellation rethrow.
     */
    suspend fun getHomeBlog(page: Int): List<VineList>? = call { webApi.getHomeBlog(page) }

    /**
     * Paged JobBean list through call.
     */
    suspend fun getJobs(page: Int): List<JobBean>? = call { webApi.getJobs(page) }

    /**
     * Fetches one JobBean by id through call.
     */
    suspend fun getJob(id: Long): JobBean? = call { webApi.getJob(id) }

    /**
     * Paged SpreadBean list; next from the response updates the shared paging flag.
     */
    suspend fun getSpreads(page: Int): List<SpreadBean>? = call { webApi.getSpreads(page) }

    /**
     * Fetches one SpreadBean by id through call.
     */
    suspend fun getSpread(id: Long): SpreadBean? = call { webApi.getSpread(id) }

    /**
     * Paged DiscountBean list through call.
     */
    suspend fun getDiscounts(page: Int): List<DiscountBean>? = call { webApi.getDiscounts(page) }

    /**
     * Fetches one DiscountBean by id through call.
     */
    suspend fun getDiscount(id: Long): DiscountBean? = call { webApi.getDiscount(id) }

    /**
     * Returns a list of CommuneBean for one id, through call.
     */
    suspend fun getCommuneState(id: Int): List<CommuneBean>? = call { webApi.getCommuneState(id) }

    /**
     * Passes id, area and the recursion string unchanged and returns a single CommuneBean through
     * call.
     */
    suspend fun getCommuneDaily(id: Int, area: Int, recursion: String): CommuneBean? =
        call { webApi.getCommuneDaily(id, area, recursion) }
}
