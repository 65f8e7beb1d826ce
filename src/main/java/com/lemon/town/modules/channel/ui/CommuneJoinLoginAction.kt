/*
 * Zero-argument callback that runs its body through doLogin, then either enables the join flow or
 * shows a limit toast.
 */
package com.lemon.town.modules.channel.ui

import com.lemon.town.modules.channel.vm.CommunesViewModel
import com.lemon.town.utils.doLogin
import com.lemon.vine.util.toast

internal class CommuneJoinLoginAction(private val mViewModel: CommunesViewModel) :
    Function0<Unit> {
    override fun invoke() {
        doLogin {
            // Team counts 0 through 5 set openJoin; 6 or more show the toast.
            if (mViewModel.teams.size <= 5) {
                mViewModel.openJoin = true
            } else {
                "加入的圈子已达上限".toast()
            }
        }
    }
}
