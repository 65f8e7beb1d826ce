/*
 * Names three button natures, chosen by constant name or declaration order.
 */
package com.lemon.vine.datas

enum class ButtonNature{
    Default,
    Primary,
    Ignore
}
