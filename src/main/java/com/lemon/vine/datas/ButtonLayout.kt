/*
 * Names six layout styles a button can take, chosen by constant.
 */
package com.lemon.vine.datas

enum class ButtonLayout{
    Button,
    Text,
    Circle,
    Border,
    Icon,
    Row
}
