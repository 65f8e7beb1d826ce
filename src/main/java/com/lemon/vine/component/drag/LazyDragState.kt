/*
 * Tracks a drag-to-reorder gesture over a lazy list, plus horizontal dragging toward deletion.
 * onDragStart captures the touched Draggable item, onDrag accumulates finger movement and reports
 * swaps through onMove, and onDragInterrupted resets the state and calls onDragEnd. The fields use
 * Compose state, so renders that read the displacement and triggerDelete properties follow each
 * change. checkForOverScroll tells the caller how far the dragged item reaches past the viewport.
 */
package com.lemon.vine.component.drag

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Job

class LazyDragState(
    val lazyListState: LazyListState,
    private val onMove: (Int, Int) -> Unit,
    private val onDragEnd: () -> Unit
) {
    private var isDragging : Boolean = false

    private var draggedDistanceX by mutableFloatStateOf(0f)

    private var draggedDistanceY by mutableFloatStateOf(0f)

    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)

    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)

    private var overscrollJob by mutableStateOf<Job?>(null)

    val elementXDisplacement: Float
        get() = draggedDistanceX

    /**
     * The item's offset from its current slot, computed as its original top plus the dragged Y
     * minus the slot's top. For example, an item that started at 100 and was dragged 150 into a
     * slot whose top is 200 gives 50. This is null when no drag is active or the slot lookup
     * yields nothing.
     */
    val elementYDisplacement: Float?
        get() = currentIndexOfDraggedItem
            ?.let {
                lazyListState
                    .getVisibleItemInfoFor(it)
            }
            ?.let { item ->
                (initiallyDraggedElement?.offset?.toFloat() ?: 0f) + draggedDistanceY - item.offset
            }

    /**
     * True only while the item still sits at its starting index and has moved more than 300 to the
     * right.
     */
    val triggerDelete: Boolean
        get() = initiallyDraggedElement?.let { currentIndexOfDraggedItem == it.index } == true
                && draggedDistanceX > 300

    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let {
            lazyListState.getVisibleItemInfoFor(it)
        }

    // initialOffsets.first: initial offset of topStart of the item
    // initialOffsets.second: initial offset of bottomEnd of the item
    private val initialOffsets: Pair<Int, Int>?
        get() = initiallyDraggedElement?.let {
            Pair(it.offset, it.offsetEnd)
        }

    fun onDragStart(offset: Offset) {
        // Finds the first visible item whose span, ends included, holds the touch Y. A
        // non-Draggable hit leaves the state null, so onDrag then does nothing.
        val touchY = offset.y.toInt()
        // Only start dragging when the touched item is a draggable one
        lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { touchY in it.offset..(it.offset + it.size) }
            ?.takeIf { it.contentType == DragItemType.Draggable }
            ?.also {
                isDragging = true
                currentIndexOfDraggedItem = it.index
                initiallyDraggedElement = it
            }
    }

    fun onDragInterrupted() {
        isDragging = false
        draggedDistanceX = 0f
        draggedDistanceY = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
        overscrollJob?.cancel()
        onDragEnd()
    }

    fun onDrag(offset: Offset) {
        draggedDistanceX += offset.x
        draggedDistanceY += offset.y

        initialOffsets?.let { (topOffset, bottomOffset) ->
            val startOffset = topOffset + draggedDistanceY
            val endOffset = bottomOffset + draggedDistanceY

            currentElement?.let { hovered ->
                lazyListState.layoutInfo.visibleItemsInfo
                    .filterNot { item ->
                        item.offsetEnd < startOffset ||
                                item.offset > endOffset ||
                                hovered.index == item.index
                    }
                    .firstOrNull { item ->
                        val delta = startOffset - hovered.offset
                        // Moving down from the hovered slot, a swap needs the dragged bottom past
                        // the candidate's bottom. Moving up, it needs the dragged top above the
                        // candidate's top. For example, item 100..200 dragged 120 spans 220..320;
                        // neighbour 200..300 overlaps it and 320 > 300, so they swap.
                        if (delta > 0)
                            (endOffset > item.offsetEnd)
                        else
                            (startOffset < item.offset)
                    }
                    ?.also { item ->
                        if (item.contentType != DragItemType.Footer) {
                            currentIndexOfDraggedItem?.let {
                                onMove(it, item.index)
                            }
                            // Tracking the new index makes the next onDrag compare against the
                            // slot just taken. Footers are never a swap target.
                            currentIndexOfDraggedItem = item.index
                        }
                    }
            }
        }
    }

    // How far the dragged item reaches past the viewport edge, 0 if it stays inside
    fun checkForOverScroll(): Float {
        return initiallyDraggedElement?.let {
            val startOffset = it.offset + draggedDistanceY
            val endOffset = it.offsetEnd + draggedDistanceY

            // For example, with a viewport end of 1000, an item end of 950 and a downward drag of
            // 100, the result is 50. Upward results are negative, and a drag that stays inside
            // gives 0.
            return@let when {
                draggedDistanceY > 0 ->
                    (endOffset - lazyListState.layoutInfo.viewportEndOffset).takeIf { diff -> diff > 0 }

                draggedDistanceY < 0 ->
                    (startOffset - lazyListState.layoutInfo.viewportStartOffset).takeIf { diff -> diff < 0 }

                else -> null
            }
        } ?: 0f
    }
}
