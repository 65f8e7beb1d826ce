package com.lemon.town.modules.common.entity

/**
 * Where an image comes from; ImageBean defaults to Drawable.
 */
enum class OriginType {
    Remote,     //网络
    Storage,    //本地
    Drawable    //资源
}
