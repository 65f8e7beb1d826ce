/*
 * Reports a join result by toast. On success it also calls back with null, and on failure only the
 * toast is shown.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.vine.util.toast

class ProjectFastJoinResultCallback(
    private val back: (ProjectBean?) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (it) {
            toast("成功加入")
            back(null)
        } else {
            toast("加入失败")
        }
    }

}
