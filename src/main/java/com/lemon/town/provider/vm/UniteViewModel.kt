/*
 * Mixes MotionViewModel actions into VineViewModel, running them in viewModelScope and starting
 * title and surface as empty Compose states.
 */
package com.lemon.town.provider.vm

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.lemon.vine.base.VineViewModel
import kotlinx.coroutines.CoroutineScope

class UniteViewModel : VineViewModel(), MotionViewModel {

    override var scope: CoroutineScope = viewModelScope

    //标题
    override var title = mutableStateOf("")
    override var surface = mutableStateOf("")

}
