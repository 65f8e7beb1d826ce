/*
 * A true answer calls back with null, and a false answer does nothing.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean

class ProjectCloseContentCallback(
    private val back: (ProjectBean?) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (it) {
            back.invoke(null)
        }
    }


}
