/*
 * Loads the daily record for the date in day as soon as the model is built, and exposes it through
 * getBee. It also turns the record's schedule JSON into ScheduleBean objects on request. Load
 * state goes to process: LOADING, then COMPLETE or FAIL.
 */
package com.lemon.town.modules.channel.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.channel.entity.ScheduleBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import java.time.LocalDate
import kotlinx.coroutines.launch

class AlmanacViewModel : VineViewModel() {

    private val _bee = MutableLiveData<DailyBean>()
    var mFestival by mutableStateOf("")
    /**
     * Changing day does not refetch; call getDetail afterwards.
     */
    var day: LocalDate = LocalDate.now()

    init {
        getDetail()
    }

    fun getBee(): LiveData<DailyBean> = _bee

    fun deSchedule(): List<ScheduleBean> {
        // Throws if no record has been posted yet, so call it only after getBee has delivered a
        // value.
        val array = Gson().fromJson<List<ScheduleBean>>(
            _bee.value!!.schedule,
            object : TypeToken<List<ScheduleBean>?>() {}.type
        )
        return array
    }

    fun getDetail() {
        process = ProcessState.LOADING

        viewModelScope.launch {
            // The date is sent as its epoch-day number; for example, 1970-01-11 becomes 10.
            val bee = TownRepository.getDaily(day.toEpochDay().toInt())
            process = if (bee != null) {
                _bee.postValue(bee)
                ProcessState.COMPLETE
            } else ProcessState.FAIL
        }
    }

}
