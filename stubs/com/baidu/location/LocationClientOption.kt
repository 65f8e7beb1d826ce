// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): the
// settings the app makes. The stand-in LocationClient follows openGps, scanSpan and the address
// request; the others are kept as set.
package com.baidu.location

class LocationClientOption {
    enum class LocationMode { Hight_Accuracy }

    var locationMode = LocationMode.Hight_Accuracy
    var coorType = ""
    /** Milliseconds between two results while started; under 1000 gives one result only. */
    var scanSpan = 0
    var openGps = false
    var isIgnoreKillProcess = true
    var isIgnoreCacheException = true
    var wifiCacheTimeOut = 0
    var enableSimulateGps = false
    internal var locationNotify = false
    internal var needAddress = false
    internal var needNewVersionRgc = false

    fun setLocationNotify(notify: Boolean) {
        locationNotify = notify
    }

    fun setIsNeedAddress(need: Boolean) {
        needAddress = need
    }

    fun setNeedNewVersionRgc(need: Boolean) {
        needNewVersionRgc = need
    }
}
