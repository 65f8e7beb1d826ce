/*
 * Renders a vertically scrolling list whose rows can be long-pressed and dragged, with an optional
 * footer row after them. Pointer gestures on the whole column are forwarded to a LazyDragState.
 * The rows read back from it which index is being dragged and how far it has moved, and the drag
 * handler asks it for an overscroll amount to auto-scroll the list. Each row receives a modifier
 * that lifts, scales and shifts the dragged row, and itemContent must apply it for the effect to
 * show. Two helpers map an absolute item index to visible layout info and give an item's end
 * offset.
 */
package com.lemon.vine.component.drag

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun <T> LazyDragColumn(
  modifier: Modifier = Modifier,
  items: List<T>,
  onMove: (Int, Int) -> Unit,
  onDragEnd: () -> Unit,
  onDrop: (Int) -> Unit,
  horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
  verticalArrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy(16.dp),
  contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
  itemContent: @Composable LazyItemScope.(Modifier, Int, T) -> Unit,
  footerContent: (@Composable LazyItemScope.() -> Unit)? = null
) {
    val scope = rememberCoroutineScope()
    // Holds the auto-scroll coroutine so later drag events can see whether a scroll is still
    // running and cancel it.
    var overscrollJob by remember { mutableStateOf<Job?>(null) }
    val lazyListState = rememberLazyListState()
    val dragDropListState = rememberDragListState(
        lazyListState,
        onMove,
        onDragEnd
    )

    LazyColumn(
      modifier = modifier
          .pointerInput(Unit) {
            // A drag only begins after a long press, so ordinary swipes still scroll the list
            // normally.
            detectDragGesturesAfterLongPress(
              onDragStart = { offset -> dragDropListState.onDragStart(offset) },
              onDrag = { change, offset ->
                change.consume()
                dragDropListState.onDrag(offset)
                when {
                  // While a previous scrollBy is still running, further drag events start no new
                  // scroll, so scroll requests never pile up.
                  overscrollJob?.isActive == true ->  {}
                  else -> {
                    // 오버스크롤 값이 0이 아닌 경우에만 스크롤, 아니면 진행 중인 스크롤 취소
                    val scroll = dragDropListState.checkForOverScroll().takeIf { it != 0f }
                    if (scroll != null) {
                      overscrollJob = scope.launch {
                        dragDropListState.lazyListState.scrollBy(scroll)
                      }
                    } else {
                      overscrollJob?.cancel()
                    }
                  }
                }
              },
              onDragEnd = {
                if (dragDropListState.triggerDelete) {
                  // When no dragged index is recorded, onDrop receives -1, so the callback has to
                  // accept that value.
                  onDrop(dragDropListState.currentIndexOfDraggedItem ?: -1)
                }

                dragDropListState.onDragInterrupted()
              },
              onDragCancel = { dragDropListState.onDragInterrupted() }
            )
          },
      state = dragDropListState.lazyListState,
      contentPadding = contentPadding,
      reverseLayout = false,
      verticalArrangement = verticalArrangement,
      horizontalAlignment = horizontalAlignment,
    ) {
      itemsIndexed(
        items = items,
        key = { index, _ ->  index},
        contentType = { _, _ -> DragItemType.Draggable }
      ) { index, item ->
        itemContent(
          Modifier.composed {
              // 게스쳐가 발생하는 타겟 아이템
              val isDragging = index == dragDropListState.currentIndexOfDraggedItem

              // The dragged row is drawn 5% larger and above its neighbours.
              val pressScaleValue = if (isDragging) 1.05f else 1.0f
              val zIndexValue = if (isDragging) 1f else 0f
              val backgroundColor = if (isDragging) {
                  MaterialTheme.colorScheme.surface
              } else {
                  MaterialTheme.colorScheme.background
              }

              // offset X 좌표, 드래깅 이슈로 드래깅 아이템이 아닌경우는 0f로, 드래깅 아이템인 경우는 리스트에 drag 이벤트로 변화한 좌표로 사용
              val dragXOffset = if (isDragging) {
                  dragDropListState.elementXDisplacement
              } else null
              val pressDragXAnim by animateFloatAsState(
                  dragXOffset ?: 0f,
                  label = ""
              )

              // offset Y 좌표, 드래깅 이슈로 드래깅 아이템이 아닌경우는 0f로, 드래깅 아이템인 경우는 리스트에 drag 이벤트로 변화한 좌표로 사용
              val dragYOffset = if (isDragging) {
                  dragDropListState.elementYDisplacement
              } else null
              val pressDragYAnim by animateFloatAsState(
                  dragYOffset ?: 0f,
                  label = ""
              )
              // The dragged row follows the raw displacement with no lag. Every other row uses the
              // animated value, which eases from its last displacement back to 0 once its drag
              // ends.
              return@composed Modifier
                // 특정 아이템X, Y 좌표 조정 이동을 위해
                  .graphicsLayer {
                      // 드래깅 아이템인 경우는 드래그 좌표를 그대로, 아닌 경우는 애니메이션 값을 사용
                      translationX = if (isDragging) dragXOffset ?: 0f else pressDragXAnim
                      translationY = if (isDragging) dragYOffset ?: 0f else pressDragYAnim
                  }
                  .scale(pressScaleValue)
                  .zIndex(zIndexValue)
                  .background(backgroundColor)
            },
          index,
          item
        )
      }


      if (footerContent != null) {
        // The footer is appended after every draggable row and has its own content type, so the
        // list keeps its compositions apart from the rows.
        item(contentType = DragItemType.Footer, content = footerContent)
      }

    }
}


/**
 * remember has no keys, so the state is built once, and later state, onMove or onDragEnd arguments
 * passed on recomposition do not reach it.
 */
@Composable
fun rememberDragListState(
    state: LazyListState = rememberLazyListState(),
    onMove: (Int, Int) -> Unit,
    onDragEnd: () -> Unit
) =
    remember {
      LazyDragState(
        lazyListState = state,
        onMove = onMove,
        onDragEnd = onDragEnd
      )
    }

/**
 * Visible items are listed in order, so subtracting the first visible index gives the list
 * position. With first visible index 5, index 7 maps to entry 2, and an index outside the visible
 * range gives null. If nothing is visible, first() throws NoSuchElementException.
 */
internal fun LazyListState.getVisibleItemInfoFor(absoluteIndex: Int): LazyListItemInfo? {
  return this.layoutInfo.visibleItemsInfo.getOrNull(absoluteIndex - this.layoutInfo.visibleItemsInfo.first().index)
}

/**
 * Gives the pixel position just past the item's end along the scroll axis; offset 120 and size 80
 * give 200.
 */
internal val LazyListItemInfo.offsetEnd: Int
  get() = this.offset + this.size
