/*
 * Tracks the daily sign-in: creation fetches the signed days from TownRepository and flags today
 * if it is among them. signIn calls the repository, toasts its reply, then marks today in both the
 * LiveData flag and the signed list.
 */
package com.lemon.town.modules.home.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lemon.town.provider.TownRepository
import com.lemon.town.utils.isNull
import com.lemon.vine.util.toast
import kotlinx.coroutines.launch
import java.util.Calendar

class SignInViewModel : ViewModel() {

    /**
     * Day of month, 1 to 31, matched against the numbers in signed.
     */
    private var todayDate = 0
    private val _todaySigned = MutableLiveData(false)
    var signed by mutableStateOf<List<Int>>(emptyList())

    init {
        ready()
    }

    private fun ready() {
        todayDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        viewModelScope.launch {
            TownRepository.getSignIn()?.let {
                signed = it

                if (signed.contains(todayDate)) {
                    _todaySigned.postValue(true)
                }
            }

        }

    }

    fun signIn() {
        viewModelScope.launch {
            TownRepository.signIn().let {
                // On failure only TownRepository.mMessage is toasted and nothing is marked.
                if (!it.isNull()) {
                    toast(it)
                    _todaySigned.postValue(true)
                    // Skips a day already present; a new list is assigned so the Compose state
                    // sees the change.
                    if (!signed.contains(todayDate)) {
                        val work = signed.toMutableList()
                        work.add(todayDate)
                        signed = work
                    }
                } else {
                    toast(TownRepository.mMessage)
                }
            }
        }
    }

    fun getTodaySigned(): LiveData<Boolean> {
        return _todaySigned
    }

}
