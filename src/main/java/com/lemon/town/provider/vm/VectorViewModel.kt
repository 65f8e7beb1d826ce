/*
 * Looks up vector strings by id from a cache held by the implementer.
 */
package com.lemon.town.provider.vm

import androidx.compose.ui.graphics.painter.Painter

interface VectorViewModel {

    var vectors: Map<Int, String>?
    var painters: Map<Int, Painter>?

    fun getVector(id: Int): String {
        // A null map becomes empty, so later calls take the containsKey path.
        return if (vectors == null) {
            vectors = mapOf()
            ""
        } else if (vectors!!.containsKey(id)) {
            vectors!![id]!!
        } else {
            ""
        }
    }
}
