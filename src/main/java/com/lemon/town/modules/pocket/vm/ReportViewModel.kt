/*
 * Loads a pocket report for the current nature from TownRepository and turns it into bar and pie
 * chart lists exposed as LiveData. Each load that includes monthly data records the earliest and
 * latest months, and the next getPocketReport call sends them back to the repository. switchReport
 * clears that month range before reloading. A null report shows the repository's message as a
 * toast instead.
 */
package com.lemon.town.modules.pocket.vm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.himanshoe.charty.pie.config.PieData
import com.lemon.chart.bar.model.BarData
import com.lemon.town.modules.pocket.entity.PocketReportClassify
import com.lemon.town.modules.pocket.entity.PocketReportMonthly
import com.lemon.town.provider.TownRepository
import com.lemon.vine.base.VineViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.util.toast

import kotlinx.coroutines.launch

class ReportViewModel: VineViewModel() {
    private val _bar = MutableLiveData<List<BarData>>()
    val bar : LiveData<List<BarData>> get() = _bar
    private val _pie = MutableLiveData<List<PieData>>()
    val pie : LiveData<List<PieData>> get() = _pie
    /**
     * Compose state; a change only reaches the repository on the next getPocketReport, which
     * switchReport runs at once.
     */
    var nature by mutableStateOf(61)
    /**
     * Earliest month seen in bar data; it only moves earlier, and only switchReport clears it.
     */
    private var monthStart=""
    var currentMonth by mutableStateOf("")

    fun switchReport(nature :Int){
        this.nature=nature
        monthStart=""
        currentMonth=""
        getPocketReport()
    }

    fun getPocketReport(full: Int=8){
        setProcess(ProcessState.LOADING)
        viewModelScope.launch {
            val report = TownRepository.pocketReport(nature,full,monthStart,currentMonth)
            if (report!=null){
                // the monthly bar chart is only refreshed for the full report
                if (full==8) barChartData(report.monthly)
                pieChartData(report.classify)
            }else{
                toast(TownRepository.mMessage)
            }
            // Runs after both success and failure, so loading ends whenever the repository call
            // returns.
            setProcess(ProcessState.COMPLETE)
        }
    }

    private fun barChartData(list: List<PocketReportMonthly>){
        val barChartList = ArrayList<BarData>()
        // The property is cleared and the new maximum is built in a local that shadows it; an
        // empty list leaves it empty.
        this.currentMonth = ""
        var currentMonth = ""
        list.forEach {
            val value = it.money+it.owe
            // Months are compared as text, so they need a fixed width; e.g. "202403" gives "03",
            // so the label is "3 月".
            val monthText= it.month.substring(4, 6).toInt()
            barChartList.add(BarData(it.month, value,"$monthText 月"))
            if (monthStart == "" || it.month < monthStart) monthStart = it.month
            if (currentMonth == "" || it.month > currentMonth) currentMonth = it.month
        }
        this.currentMonth = currentMonth
        _bar.postValue(barChartList.toList())
    }

    private fun pieChartData(list: List<PocketReportClassify>){
        val pieChartList = ArrayList<PieData>()
        // Each slice keeps only money, in the classify list's order.
        list.forEach { pieChartList.add(PieData(it.money)) }
        _pie.postValue(pieChartList.toList())
    }

}
