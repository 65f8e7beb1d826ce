/*
 * Adapts a per-project content-type function into the index-based form a lazy list asks for, by
 * looking up items[i].
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean

class ProjectHorizontalContentType(private val contentType: (ProjectBean) -> Any?, private val items: List<ProjectBean>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        return contentType(items[i])
    }
}
