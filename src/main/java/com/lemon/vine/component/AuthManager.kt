package com.lemon.vine.component

import androidx.lifecycle.MutableLiveData
import com.lemon.vine.datas.VineAuth
import java.time.Instant

object AuthManager {

    private val authState = MutableLiveData<VineAuth>()

    private lateinit var setAuth: (VineAuth) -> Unit
    private lateinit var getAuth: () -> VineAuth?


    fun init(setAuth: (VineAuth) -> Unit, getAuth: () -> VineAuth?) {
        this.getAuth = getAuth
        this.setAuth = setAuth
        // postValue delivers on the main thread later, so authState.value can still be null right
        // after init; isLogin falls back to getAuth() for that window.
        getAuth()?.let { authState.postValue(it) }
    }

    fun isLogin(): Boolean {
        return if (authState.value != null) {
            // Expiration is in epoch seconds; the session counts as logged in only while now is
            // strictly before it.
            Instant.now().epochSecond < authState.value!!.expiration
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
        // Empty string until an auth value has been delivered.
        return if (authState.value == null)
            ""
        else
            "Bearer ${authState.value!!.token}"
    }

    fun getId(): Long {
        return if (authState.value == null)
            0
        else
            authState.value!!.id
    }

    fun onLogin(user: VineAuth) {
        setAuth(user)
        authState.postValue(user)
    }

    fun onLogout() {
        if (authState.value != null) {
            // Logout keeps the stored record and only zeroes expiration on a copy, so isLogin then
            // reports false.
            val auth = authState.value!!.copy()
            auth.expiration = 0
            setAuth(auth)
            authState.postValue(auth)
        }
    }
}
