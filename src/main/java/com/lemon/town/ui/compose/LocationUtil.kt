/*
 * Gets the device's location once, for a caller, through a Compose flow. LocationContent asks for
 * fine and coarse location permissions and reports null if they are refused. It then checks
 * whether the GPS provider is on. When GPS is off, SetupGPS shows a dialog offering the system
 * location settings or an ignore button, and each dismissal is counted in a stored "setup_gps"
 * value. Once GPS is on or the dialog has been handled, BaiduLocationScreen starts a Baidu
 * LocationClient and passes each non-null fix to the callback until the client stops.
 */
package com.lemon.town.ui.compose

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.lemon.town.provider.room.RoomProvider
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.RequirePermissions
import com.lemon.vine.ui.compose.WineButton

@Composable
fun LocationContent(finish: (BDLocation?) -> Unit) {
    val context = LocalContext.current
    RequirePermissions(listOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    ), "便于您使用该功能获取地理经纬度和位置，用于展示附近，以及在记工记账时显示拍照位置。",
        { finish(null) }) {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Remembered flag marking the GPS step as settled: either GPS is already enabled or
        // SetupGPS has finished. While it stays false the dialog keeps showing; once true, the
        // location screen is composed instead.
        val frequents = remember { mutableStateOf(false) }
        if (isEnable) {
            frequents.value = true
        } else if (!frequents.value) {
            SetupGPS {
                frequents.value = true
            }
        }
        if (frequents.value) {
            BaiduLocationScreen {
                finish(it)
            }
        }
    }
}

@Composable
fun SetupGPS(finish: () -> Unit) {
    val cache = RoomProvider.readContent("setup_gps")
    // Local copy that both the settings launcher and the ignore button increment, with null
    // meaning the prompt was never dismissed. For example, a stored "2" gives 2 > 1, so finish
    // runs at once, while a stored "1" still shows the dialog.
    var num = cache
    // The stored value counts how often the prompt was dismissed; stop asking after that
    if (null != num && num.toInt() > 1) {
        finish()
    } else {
        val padding = VineApplication.fashion.padding
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Coming back from the settings screen counts as a dismissal whether or not GPS was
            // turned on, so null becomes "1" and "1" becomes "2".
            num = if (null != num) {
                (num!!.toInt() + 1).toString()
            } else {
                "1"
            }
            RoomProvider.writeContent("setup_gps", num!!)
            finish()
        }
        PopCenter {
            Column(
                modifier = Modifier.padding(padding * 2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("您未开启位置服务，这会使得获取的位置不准确，请开启位置服务！", modifier = Modifier.weight(1F))
                Row(
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
                ) {
                    WineButton(text = "忽略", nature = ButtonNature.Ignore, onClick = {
                        num = if (null != num) {
                            (num!!.toInt() + 1).toString()
                        } else {
                            "1"
                        }
                        RoomProvider.writeContent("setup_gps", num!!)
                        finish()
                    })
                    // Opens the system location settings, and the launcher callback above records
                    // the count and calls finish on return.
                    WineButton(text = "去开启", onClick = {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        launcher.launch(intent)
                    })
                }
            }
        }
    }
}

@Composable
fun BaiduLocationScreen(finish: (BDLocation) -> Unit) {
    val context = LocalContext.current
    val mLocationClient = LocationClient(context)
    val myListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (null != location) {
                // The fix is handed over before the client stops, which ends the 1000 ms repeating
                // requests after the first usable location.
                finish(location)
                mLocationClient.stop()
            }
        }
    }
    mLocationClient.registerLocationListener(myListener)
    val mOption = LocationClientOption()
    mOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
    // Asks for coordinates in the bd09ll type, so callers receive positions in that system.
    mOption.coorType = "bd09ll"
    mOption.scanSpan = 1000
    mOption.openGps = true
    mOption.setLocationNotify(true)
    mOption.isIgnoreKillProcess = false
    mOption.isIgnoreCacheException = false
    // 5 * 60 * 1000 gives 300000 ms, a five-minute Wi-Fi cache timeout.
    mOption.wifiCacheTimeOut = 5 * 60 * 1000
    mOption.enableSimulateGps = false
    // Requests address data so the BDLocation passed to finish includes a resolved address as well
    // as latitude and longitude.
    mOption.setIsNeedAddress(true)
    mOption.setNeedNewVersionRgc(true)
    mLocationClient.locOption = mOption
    mLocationClient.start()
}
