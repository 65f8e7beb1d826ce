/*
 * Holds the form state for login, registration, captcha and password change as Compose state, and
 * runs each request on viewModelScope. On construction it restores the saved username and decrypts
 * the saved password from RoomProvider. Callers run validate on the fields they need, then call
 * login, register or forgetPwd. Each of these passes a returned user to finishLogin, which turns
 * the status code into a toast and, on success, records the auth and the user. sendCaptcha starts
 * a 60-second countdown exposed through time.
 */
package com.lemon.town.modules.mine.vm

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.R
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineConstant
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.VineAuth
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.AESCrypt
import com.lemon.vine.util.toast
import java.time.Duration
import java.util.regex.Pattern
import kotlinx.coroutines.launch

class LoginViewModel : VineViewModel() {

    private var timer: CountDownTimer? = null

    val username: MutableState<String> = mutableStateOf("")
    val password: MutableState<String> = mutableStateOf("")
    val captcha: MutableState<String> = mutableStateOf("")
    val agreement: MutableState<Boolean> = mutableStateOf(false)

    /**
     * A missing or blank stored value leaves the field empty. If decryption throws, the password
     * becomes an empty string instead of failing construction.
     */
    init {
        RoomProvider.readContent("username")?.let {
            if (it.isNotBlank())
                username.value = it
        }
        RoomProvider.readContent("password")?.let {
            if (it.isNotBlank()) {
                password.value = try {
                    AESCrypt.decrypt(it, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER")
                } catch (e: Throwable) {
                    ""
                }
            }
        }
    }

    /**
     * Checks the named fields in the given order and stops at the first failure, showing its toast
     * and returning false. Unknown names are ignored, and an empty list returns true. For example,
     * listOf("username", "agreement") with a blank username toasts the phone prompt and never
     * checks agreement.
     */
    fun validate(checks: List<String>): Boolean {
        checks.forEach {
            when (it) {
                "username" -> {
                    if (username.value.isBlank()) {
                        toast("请输入手机号")
                        return false
                    }
                    // Pattern.matches requires the phone pattern to match the whole username, not
                    // just part of it.
                    val matched = VineConstant.VALIDATION_REGEX["phone"]?.let { regex ->
                        Pattern.matches(regex, username.value)
                    }
                    if (!matched!!) {
                        toast("输入的手机号不被支持")
                        return false
                    }
                }

                "password" -> {
                    if (password.value.isBlank()) {
                        toast("请输入密码")
                        return false
                    }
                }

                "captcha" -> {
                    if (captcha.value.isBlank()) {
                        toast("请输入验证码")
                        return false
                    }
                }

                "agreement" -> {
                    if (agreement.value.not()) {
                        toast("请阅读并选中使用协议")
                        return false
                    }
                }
            }
        }
        return true
    }

    //请求登录
    fun login(title: String, finish: (user: UserBean?) -> Unit) {
        // Any non-null user makes it save the username and the encrypted password before
        // finishLogin checks the status. A null user goes straight to finish(null) with no toast
        // from this class.
        viewModelScope.launch {
            val user = TownRepository.userLogin(username.value, password.value)
            if (user != null) {
                RoomProvider.writeContent("username", username.value)
                RoomProvider.writeContent(
                    "password",
                    AESCrypt.encrypt(
                        password.value,
                        "AES_KEY_PLACEHOLDER",
                        "AES_IV_PLACEHOLDER"
                    )
                )
                finishLogin(user, title, finish)
            } else {
                finish(null)
            }
        }
    }

    //请求验证码
    fun sendCaptcha(purpose: Int) {
        // The countdown starts once the request returns, whether or not a result came back.
        viewModelScope.launch {
            val result = TownRepository.sendCaptcha(username.value, purpose)
            result?.let { toast(it.message) }
            startTimer()
        }
    }

    //注册
    fun register(title: String, finish: (user: UserBean?) -> Unit) {
        // Unlike login, this stores no credentials.
        viewModelScope.launch {
            val user = TownRepository.userRegister(username.value, password.value, captcha.value)
            if (user != null) {
                finishLogin(user, title, finish)
            } else {
                finish(null)
            }
        }
    }

    //忘记密码
    fun forgetPwd(finish: (user: UserBean?) -> Unit) {
        viewModelScope.launch {
            val user = TownRepository.forgetPwd(username.value, captcha.value)
            if (user != null) {
                // This prompt is put in front of the success toast text.
                finishLogin(user, "请输入密码", finish)
            } else {
                finish(null)
            }
        }
    }

    //修改密码
    fun changePwd(finish: (result: VineStatus?) -> Unit) {
        // finish receives the raw result before any toast is shown. Status 8 shows no toast, and a
        // null result shows nothing.
        viewModelScope.launch {
            val result = TownRepository.changePwd(password.value)
            finish(result)
            result?.let {
                if (it.status != 8)
                    toast(it.message)
            }
        }
    }

    /**
     * Only status 8 calls finish. Status 9 records the auth without calling finish, and every
     * other status only shows a toast.
     */
    private fun finishLogin(user: UserBean, pre: String = "", finish: (user: UserBean?) -> Unit) {
        when (user.status) {
            1 -> toast(context.getString(R.string.tip_no_register)) //需要注册

            2 -> toast(context.getString(R.string.tip_wrong_password)) //用户名/密码错误

            3 -> toast(context.getString(R.string.tip_no_register))

            4 -> toast(context.getString(R.string.tip_login_ban)) //已经被禁用

            8 -> {//登录成功
                AuthManager.onLogin(turnVineAuth(user))
                // The token is cleared after AuthManager has taken it, so the user stored by
                // setUserInfo carries no token.
                user.token = ""
                RoomProvider.setUserInfo(user)//记录用户信息
                toast(pre + context.getString(R.string.tip_operate_success))
                finish(user)
            }

            9 -> {
                AuthManager.onLogin(turnVineAuth(user))
            }

            11 -> toast(context.getString(R.string.tip_wrong_captcha)) //验证码错误
            else -> toast(context.getString(R.string.tip_unknown))
        }
    }

    private fun turnVineAuth(userBean: UserBean): VineAuth {
        // Copies the user's status, token and expiration into the auth record, with the first
        // argument fixed at 8.
        return VineAuth(8L, userBean.status, userBean.token, userBean.expiration)
    }

    //验证码倒计时，单位秒
    private val _time = MutableLiveData(0)
    /**
     * A read-only view of _time. Its value is 0 when no countdown is running.
     */
    val time: LiveData<Int> = _time

    /**
     * Ticks every second for 60 seconds. onTick receives the remaining milliseconds, and integer
     * division turns 59400 into 59. onFinish resets the value to 0.
     */
    private fun startTimer() {
        timer = object :
            CountDownTimer(Duration.ofSeconds(60).toMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _time.value = millisUntilFinished.div(1000).toInt()
            }

            override fun onFinish() {
                _time.value = 0
                timer?.cancel()
            }
        }.also {
            it.start()
        }
    }

}
