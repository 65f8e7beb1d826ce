package com.lemon.vine.datas

/**
 * By default, Gson writes enum constant names, so renaming a constant changes its serialized
 * value.
 */
enum class WechatMedia {
    Text, // 文本
    Image, // 图片
    Web,
    Mini,
}
