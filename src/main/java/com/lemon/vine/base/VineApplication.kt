/*
 * A process-wide holder whose companion keeps static settings, lookup maps and callbacks that
 * other code reads without an instance.
 */
package com.lemon.vine.base

import android.app.Application
import android.content.Context
import androidx.compose.ui.graphics.vector.ImageVector
import com.lemon.vine.datas.ShareBean
import com.lemon.vine.ui.theme.Fashion

open class VineApplication: Application() {

    companion object {
        /**
         * This must be assigned before its first read, or access throws
         * UninitializedPropertyAccessException; VineViewModel reads it when constructed.
         */
        lateinit var context: Context
        var fashion: Fashion = Fashion()
        var icons: Map<Int, ImageVector> = emptyMap()
        var vectors: Map<Int, Int> = emptyMap()
        var sensitive: Map<String, String> = emptyMap()
        lateinit var toShare: (ShareBean) -> Unit
        lateinit var wechatAppId: String
    }

}
