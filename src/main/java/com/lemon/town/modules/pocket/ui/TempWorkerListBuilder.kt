/*
 * Fills a lazy row with worker boxes for one workday. The workday's own workers with point 0 come
 * first, then the view model's friends. Clicking a box copies that bean's mobile and name into
 * mPhone and mName and makes it the value of worker. When mFriends holds null, only the workday's
 * workers are shown.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

internal class TempWorkerListBuilder(
    private val workday: WorkdayBean,
    private val mViewModel: WorkdayViewModel,
    private val worker: MutableState<WorkerBean>,
) : (LazyListScope) -> Unit {
    override fun invoke(LazyRow: LazyListScope) {
        // TempWorkerConfirm gives confirmed workers point 2, which drops them from this filter.
        val temps = workday.workers.values.filter {
            it.point == 0
        }
        val workerIds = workday.workers.keys
        LazyRow.items(
            count = temps.size,
            itemContent = { index ->
                val it = temps[index]
                BuilderWorkerBox(
                    bean = it,
                    selected = false
                ) {
                    mPhone.value = it.mobile
                    mName.value = it.name
                    worker.value = it
                }
            }
        )
        // The null check lets the friends section be skipped before the list has a value.
        if (mViewModel.mFriends.value != null) {
            val friends = mViewModel.mFriends.value!!
            LazyRow.items(
                count = friends.size,
                itemContent = { index ->
                    val it = friends[index]
                    // Friends already on this workday are not offered again
                    if (!workerIds.contains(it.id)) {
                        // A friend already on the workday is still counted in count but its item
                        // emits nothing.
                        BuilderWorkerBox(
                            bean = it,
                            selected = false
                        ) {
                            mPhone.value = it.mobile
                            mName.value = it.name
                            worker.value = it
                        }
                    }
                })
        }
    }
}
