/*
 * Leads a user through a tree of commune options, fetching each level from TownRepository and
 * publishing the list to show through bees. Fetched lists are cached in communeLists under their
 * parent code, so a level that was already visited is read from the cache instead of the network.
 * Construction fetches the top level (parent 0). gripCommune moves down on a pick and backCommune
 * moves back up, and both read the cache and current.
 */
package com.lemon.town.modules.common.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.launch

class PositionViewModel : VineViewModel() {

    var current: HamletBean? = null
    private var communeLists: MutableMap<Int, List<HamletBean>> = mutableMapOf()

    private val _bees = MutableLiveData<List<HamletBean>>()
    val bees: LiveData<List<HamletBean>> get() = _bees

    init {
        setProcess(ProcessState.LOADING)
        remoteCommuneOptions()
    }

    fun backCommune(step: Int) {
        if (step == 0 && communeLists.containsKey(0)) {
            _bees.postValue(communeLists[0]!!)
        } else current?.let { fillStep2(it.parent) }
    }


    /**
     * Step 0 opens the picked item's children. Step 1 stores the pick and needs its parent's list
     * to be cached already.
     */
    fun gripCommune(step: Int, item: HamletBean, finish: (Boolean) -> Unit) {

        when (step) {
            0 -> {
                if (communeLists.containsKey(item.code)) {
                    fillStep2(item.code)
                    finish(false)
                } else remoteCommuneOptions(item.code) { finish(false) }
            }

            1 -> {
                current = item

                val list = communeLists[item.parent]!!
                    .filter { it.code == item.code }

                // finish(true) ends the selection when fewer than two entries share the code;
                // otherwise those entries are shown to choose from.
                if (list.size < 2) finish(true)
                else {
                    finish(false)
                    _bees.postValue(list)
                }
            }

            else -> finish(true)
        }
    }

    private fun fillStep2(key: Int) {
        communeLists.takeIf { it.containsKey(key) }?.let { c ->
            val list = c[key]!!.filter { it.level == 2 }
            _bees.postValue(list)
        }
    }

    private fun remoteCommuneOptions(
        parent: Int = 0,
        finish: () -> Unit = {}
    ) {
        setProcess(ProcessState.LOADING)

        viewModelScope.launch {

            TownRepository.getCommuneOptions(parent)?.let { list ->

                communeLists[parent] = list

                // The top level is shown unfiltered and other levels only as level-2 items. finish
                // runs only when a list came back, while COMPLETE is set either way.
                if (parent == 0) _bees.postValue(list)
                else {
                    fillStep2(parent)
                    finish()
                }
            }
            setProcess(ProcessState.COMPLETE)
        }
    }

}
