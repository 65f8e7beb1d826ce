// Stand-in for paging-compose's LazyListScope.items / itemsIndexed over LazyPagingItems, which the
// served paging-compose (3.4.0) no longer has. Both hand on to the served LazyPagingItems: one lazy
// item per itemCount, each reading its value with get(index), which also asks for the next page
// near the end; an item not loaded yet comes as null.
package androidx.paging.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

fun <T : Any> LazyListScope.items(
    items: LazyPagingItems<T>,
    itemContent: @Composable LazyItemScope.(value: T?) -> Unit
) {
    this.items(count = items.itemCount) { index -> itemContent(items[index]) }
}

fun <T : Any> LazyListScope.itemsIndexed(
    items: LazyPagingItems<T>,
    itemContent: @Composable LazyItemScope.(index: Int, value: T?) -> Unit
) {
    this.items(count = items.itemCount) { index -> itemContent(index, items[index]) }
}
