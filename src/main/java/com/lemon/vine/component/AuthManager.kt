package com.lemon.vine.component

import androidx.lifecycle.MutableLiveData
import com.lemon.vine.datas.VineAuth
import java.time.Instant

object AuthManager {

    private val authState = MutableLiveData<VineAuth>()

    @Volatile
    private var current: VineAuth? = null

    private lateinit var setAuth: (VineAuth) -> Unit
    private lateinit var getAuth: () -> VineAuth?


    fun init(setAuth: (VineAuth) -> Unit, getAuth: () -> VineAuth?) {
        this.getAuth = getAuth
        this.setAuth = setAuth
        // postValue delivers on the main thread later, so authState.value can still be null right
        // after init; readers use current, which is set here at once.
        getAuth()?.let { current = it; authState.postValue(it) }
    }

    fun isLogin(): Boolean {
        return if (current != null) {
            // Expiration is in epoch seconds; the session counts as logged in only while now is
            // strictly before it.
            Instant.now().epochSecond < current!!.expiration
        } else {
            val auth = getAuth()
            if (auth != null) {
                Instant.now().epochSecond < auth.expiration
            }else{
                false
            }
        }
    }

    fun getTok(): String {
        // Empty string until an auth value has been set.
        return if (current == null)
            ""
        else
            "Bearer ${current!!.token}"
    }

    fun getId(): Long {
        return if (current == null)
            0
        else
            current!!.id
    }

    fun onLogin(user: VineAuth) {
        setAuth(user)
        current = user
        authState.postValue(user)
    }

    fun onLogout() {
        if (current != null) {
            // Logout keeps the stored record and only zeroes expiration on a copy, so isLogin then
            // reports false.
            val auth = current!!.copy()
            auth.expiration = 0
            setAuth(auth)
            current = auth
            authState.postValue(auth)
        }
    }
}
