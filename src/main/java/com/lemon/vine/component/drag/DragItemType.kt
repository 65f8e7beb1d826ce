/*
 * Tags list items so drag code knows which ones may be moved.
 */
package com.lemon.vine.component.drag

enum class DragItemType {
    Draggable,
    Footer
}
