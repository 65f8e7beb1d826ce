/*
 * Turns a content-status result into feedback: status code 8 toasts the title plus a success tip
 * and navigates to "finish", any other code toasts the status message, and null toasts an
 * unknown-error tip.
 */
package com.lemon.town.modules.mine.ui

import android.content.Context
import androidx.navigation.NavHostController
import com.lemon.town.R
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.toast

internal class ChangeContentStatusHandler(
    private val title: String,
    private val context: Context,
    private val navController: NavHostController
) : (VineStatus?) -> Unit {
    override fun invoke(status: VineStatus?) {
        if (status != null) {
            if (status.status == 8) {
                // The title is joined to the tip text directly, with no separator between them.
                toast("${title}${context.getString(R.string.tip_operate_success)}")
                navController.navigate("finish")
            } else {
                toast(status.message)
            }
        } else {
            toast(context.getString(R.string.tip_unknown))
        }
    }
}
