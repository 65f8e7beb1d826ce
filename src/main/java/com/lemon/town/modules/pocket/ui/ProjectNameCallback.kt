/*
 * Stores the received Long as the project's id, then hands the project to back.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean

class ProjectNameCallback(
    private val project: ProjectBean,
    private val back: (ProjectBean) -> Unit
) : (Long) -> Unit {

    override fun invoke(it: Long) {
        project.id = it
        back(project)
    }

}
