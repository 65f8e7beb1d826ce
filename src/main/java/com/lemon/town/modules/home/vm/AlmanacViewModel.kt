/*
 * Holds the almanac state behind a day-paged view: festival, fair, icon and birthday maps, plus
 * one LiveData and one load state per epoch day. On creation it reuses festival data stored
 * through RoomProvider when that cache is recent. Otherwise it fetches the data through
 * TownRepository and stores it, and both paths build the day window. The window is a pair of maps
 * keyed by epoch day around midDay; expandBees grows it and changeDate rebuilds it. Each day's
 * detail is fetched through initEpochData, or fetched again through refreshEpochData.
 */
package com.lemon.town.modules.home.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.channel.entity.ScheduleBean
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.isLogin
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineOption
import com.lemon.vine.util.VineGson

import java.time.LocalDate

import kotlinx.coroutines.launch

class AlmanacViewModel(): VineViewModel() {
    /**
     * Keyed by epoch day; a null value means that day's detail has not arrived yet, which
     * initEpochData checks.
     */
    val bees = mutableMapOf<Int, MutableLiveData<DailyBean>>()
    /**
     * Per-day load state keyed by epoch day: LOADING lets getDetail start a fetch, and INITIALIZE
     * marks one in flight.
     */
    val processes = mutableMapOf<Int, MutableState<ProcessState>>()
    /**
     * Holds three value-to-caption maps under the keys "f24", "f3" and "fs", split by option id in
     * enFestivals.
     */
    var mFestivals by mutableStateOf<Map<String, Map<Int, String>>>(mapOf())
    var mFairs by mutableStateOf<Map<Int, String>>(mapOf())
    var mIcons by mutableStateOf<Map<Int, String>>(mapOf())
    /**
     * Maps an epoch day to the names whose birthday falls on it, with several names joined by "、".
     */
    var mBirthdays = mutableMapOf<Int, String>()


    val daySize = 5
    val today = LocalDate.now().toEpochDay().toInt()
    val mCurrentDay = mutableStateOf(LocalDate.now())
    var midDay = today
    /**
     * First day of the window, daySize days before its centre; it drops by daySize when the window
     * grows toward older days.
     */
    var zeroEpoch = mutableIntStateOf(today-daySize)

    init {
        // 判断节日缓存
        val stamp = RoomProvider.actionStamp("fes24")
        // Dividing the stamp by 86400 turns it into a day count, so with today at 20000 and a
        // stamp day of 19950 the gap is 50 and the cache is used. A zero stamp always leads to a
        // network fetch.
        if (stamp != 0L && today - stamp/86400 <= 90L) {
            mFestivals = mutableMapOf(
                "f24" to RoomProvider.getList("fes24")!!,
                "f3" to RoomProvider.getList("fes3")!!,
                "fs" to RoomProvider.getList("fess")!!
            )
            mIcons = RoomProvider.getList("stand")!!

            mFairs = RoomProvider.getList("markets")!!
            initBees()
            // Marks the festival data as ready, the same state that getFestival's success path
            // sets.
            process = ProcessState.COMPLETE
        } else {
            getFestival()
        }

        // 生日
        if(isLogin()) {
            RoomProvider.getUserInfo()?.let { UserBean ->
                if(UserBean.nextBirthday == today)
                    mBirthdays[1] = "您"
                else
                    (UserBean.nextBirthday.minus(today)).apply {
                        // A birthday 1 to 9 days ahead is keyed by its own epoch day.
                        if(this in 1..9)
                            mBirthdays[UserBean.nextBirthday] = "您"
                    }
                if(!UserBean.birthdays.isNullOrEmpty()) {
                    VineGson.jsonMap2(UserBean.birthdays!!).forEach { (k, v) ->
                        (k.minus(today)).apply {
                            // Days 0 to 9 ahead are kept, and when a day already has a name the
                            // new one is appended after "、".
                            if(this in 0..9) {
                                if(mBirthdays.containsKey(k))
                                    mBirthdays[k] = "${mBirthdays[k]}、$v"
                                else mBirthdays[k] = v
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds 2 × daySize + 1 entries around midDay, so midDay 20000 gives days 19995 to 20005,
     * each starting empty and LOADING.
     */
    private fun initBees() {
        bees.clear()
        processes.clear()
        ((-daySize)..daySize).forEach {
            bees[midDay+it] = MutableLiveData<DailyBean>()
            processes[midDay+it] = mutableStateOf(ProcessState.LOADING)
        }
    }

    fun expandBees(down: Boolean) {
        if(down) {
            // Growing toward older days extends below the smallest key, so with 19995 as the
            // minimum, days 19994 down to 19990 are added and zeroEpoch drops by 5. The other
            // branch appends above the largest key and leaves zeroEpoch unchanged.
            val key = bees.keys.min()
            (1..daySize).forEach {
                bees[key-it] = MutableLiveData()
                processes[key-it] = mutableStateOf(ProcessState.LOADING)
            }
            zeroEpoch.intValue -= daySize
        } else {
            val key = bees.keys.max()
            (1..daySize).forEach {
                bees[key+it] = MutableLiveData()
                processes[key+it] = mutableStateOf(ProcessState.LOADING)
            }
        }
    }

    /**
     * Fetches only when the day has no data yet; a day that already has data is just marked
     * complete.
     */
    fun initEpochData(epoch: Int) {
        if (bees[epoch]!!.value == null) {
            getDetail(epoch)
        } else
            processes[epoch]!!.value = ProcessState.COMPLETE
    }

    /**
     * [epoch]:epochDay
     * */
    fun refreshEpochData(epoch: Int) {
        if(processes.containsKey(epoch)) {
            // Resetting to LOADING is needed because getDetail only starts a fetch from that
            // state.
            processes[epoch]!!.value = ProcessState.LOADING
        } else processes[epoch] = mutableStateOf(ProcessState.LOADING)
        getDetail(epoch)
    }

    /**
     * Recentres the window on the chosen day, dropping every loaded day, then runs the callback.
     */
    fun changeDate(epoch: Int, finish: () -> Unit) {
        midDay = epoch
        zeroEpoch.intValue = epoch - daySize
        initBees()
        finish()
    }

    /**
     * 获取节日
     * */
    private fun getFestival() {
        // Runs only from the INITIALIZE state. Success stores the fairs and festivals, marks
        // completion and builds the window, while a null result marks failure.
        if (process == ProcessState.INITIALIZE) viewModelScope.launch {
            TownRepository.getFestival()?.let {
                enMarkets(it.fairs)
                enFestivals(it.queues)
                process = ProcessState.COMPLETE
                initBees()
            } ?: kotlin.run {
                process = ProcessState.FAIL
            }
        }
    }

    /**
    epoch epochDay
     * */
    private fun getDetail(epoch: Int) {
        // 已加载就返回
        if (processes[epoch]!!.value == ProcessState.LOADING) {
            // 正在加载
            processes[epoch]!!.value = ProcessState.INITIALIZE

            // 远程拉取
            viewModelScope.launch {
                // The state switches to INITIALIZE before the launch, so repeated calls while the
                // request runs start no second fetch. The result is stored under the day id it
                // carries, and is skipped if that key is absent.
                TownRepository.getDaily(epoch)?.let { b ->
                    bees[b.id]?.postValue(b)
                    processes[epoch]?.value = ProcessState.COMPLETE
                } ?: kotlin.run {
                    processes[epoch]?.value = ProcessState.FAIL
                }
            }
        }
    }

    /**
     * The TypeToken keeps the generic Map<Int, ScheduleBean> type, so Gson can parse the JSON text
     * into that type.
     */
    fun deContent(content:String): Map<Int, ScheduleBean> {
        return VineGson.gson.fromJson(
            content,
            object : TypeToken<Map<Int, ScheduleBean>>() {}.type
        )
    }

    private fun enMarkets(data: List<VineOption>) {
        val fairs = mutableMapOf<Int, String>()
        // Each decimal digit of an option's value becomes a key, so value 15 puts the entry under
        // 1 and 5. Options whose optional field is 2 shift the key by 50, so 15 gives 51 and 55.
        data.forEach { o ->
            // 分开
            o.value.toString().map { Character.getNumericValue(it) }.toList().forEach {
                // 加入到 markets
                var i = it
                if(o.optional == 2)
                    i += 50

                // Entries on the same key are separated by ";". Each entry is caption,id, plus a
                // third field when nature is not blank.
                if (fairs.containsKey(i))
                    fairs[i] = "${fairs[i]};"
                else fairs[i] = ""

                fairs[i] += "${o.caption},${o.id}"
                if(o.nature.isNotBlank())
                    fairs[i] += ",${o.nature}"
            }

        }
        // Persisted under "markets", the key that init reads back.
        RoomProvider.writeThings("markets", fairs)
        mFairs = fairs
    }

    private fun enFestivals(data: List<VineOption>) {
        val icons = mutableMapOf<Int, String>()
        val f24 = mutableMapOf<Int, String>()
        val f3 = mutableMapOf<Int, String>()
        val fs = mutableMapOf<Int, String>()
        data.forEach {
            // Option ids below 50 go to f24, ids 50 to 99 go to f3, and the rest go to fs, each
            // keyed by the option's value.
            if (it.id < 50) {
                f24[it.value] = it.caption
            } else if(it.id < 100){
                f3[it.value] = it.caption
            } else {
                fs[it.value] = it.caption
            }
            // Only options with a positive optional value get an icon entry, keyed by id.
            if (it.optional > 0)
                icons[it.id] = it.optional.toString()
        }

        // Init reads these four keys back, and its cache age check uses the stamp of "fes24".
        RoomProvider.writeThings("fes24", f24)
        RoomProvider.writeThings("fes3", f3)
        RoomProvider.writeThings("fess", fs)
        RoomProvider.writeThings("stand", icons)

        mFestivals = mutableMapOf("f24" to f24, "f3" to f3, "fs" to fs)
        mIcons = icons
    }

}
