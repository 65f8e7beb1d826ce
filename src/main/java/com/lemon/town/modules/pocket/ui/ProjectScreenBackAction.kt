/*
 * A no-argument back handler that calls back with null.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean

class ProjectScreenBackAction(
    private val back: (ProjectBean?) -> Unit
) : () -> Unit {
    override fun invoke() = back(null)
}
