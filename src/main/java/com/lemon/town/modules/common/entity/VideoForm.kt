/*
 * Three constants carrying no data, used by identity alone.
 */
package com.lemon.town.modules.common.entity

enum class VideoForm {
    Variable,
    FullScreen,
    Fixed
}
