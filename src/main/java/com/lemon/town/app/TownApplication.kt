/*
 * Sets up the application process. Shared fields such as context, the share action, the WeChat id
 * and the icon sets are set before super.onCreate, so they already hold values when the base
 * class's onCreate runs. After that, AuthManager is wired to storage in RoomProvider, the size
 * theme is chosen and the sensitive strings are decrypted. onBoot runs the theme choice again, so
 * a theme stored later in RoomProvider.app can be applied.
 */
package com.lemon.town.app

import androidx.compose.ui.unit.dp
import com.baidu.location.LocationClient
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.vm.UniteViewModel
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.ThemeType
import com.lemon.vine.ui.theme.Fashion
import com.lemon.vine.util.AESCrypt
import com.lemon.vine.util.toast

class TownApplication: VineApplication() {

    override fun onCreate() {
        context = applicationContext
        // The share hook saves the shared item as a favorite through a new UniteViewModel, passing
        // its nature and id, and shows a toast from the success callback.
        toShare = {
            with(UniteViewModel()) { favorite(it.nature, it.id, favorState) { toast("收藏成功！") } }
        }
        wechatAppId = "YOUR_WECHAT_APP_ID"
        icons = TownConstants.ICONS
        vectors = TownConstants.VECTORS
        super.onCreate()
        // AuthManager receives a writer lambda and a reader lambda, so authority data is saved and
        // loaded through RoomProvider.
        AuthManager.init(
            { RoomProvider.writeAuthority(it) },
            { RoomProvider.readAuthority() }
        )
        initFashion()
        initSensitive()
        // Privacy consent for the Baidu location SDK is granted on every start.
        LocationClient.setAgreePrivacy(true)
    }

    fun onBoot() {
        initFashion()
    }

    // Larger sizes for the elderly theme; the remaining sizes keep their defaults
    private fun initFashion() {
        // Any theme other than Elderly, including a null app record, gets the default Fashion
        // sizes.
        fashion = if (RoomProvider.app?.theme != ThemeType.Elderly) Fashion() else {
            Fashion(
                iconMdSize = 50.dp,
                iconXlSize = 32.dp,
                iconItemSize = 60.dp,
                imageSize = 60.dp,
                blockSize = 80.dp,
                avatarSizeSm = 45.dp,
                avatarSizeMd = 30.dp,
            )
        }
    }

    private fun initSensitive() {
        val tempMap = mutableMapOf<String, String>()
        TownConstants.sensitive.forEach {
            // Each value is AES-decrypted with a fixed key and IV, while its map key is copied
            // unchanged.
            tempMap[it.key] = AESCrypt.decrypt(it.value, "YOUR_AES_KEY", "YOUR_AES_IV")
        }
        // The field is replaced in one step after the whole map is built, so an exception from
        // decrypt leaves its earlier value in place.
        sensitive = tempMap
    }
}
