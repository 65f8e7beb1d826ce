/*
 * Removes ci from the model's circle collection, then calls enCache so the cache reflects the
 * removal.
 */
package com.lemon.town.modules.common.ui

import com.lemon.town.modules.common.vm.PostViewModel

internal class RemoveCircleAction(
    private val model: PostViewModel, private val ci: Int
) : () -> Unit {

    override fun invoke() {
        model.mCircle.remove(ci)
        model.enCache()
    }
}
