/*
 * Supplies a new FileUtilsImpl on every call rather than reusing one instance.
 */
package com.lemon.town.ui.compose

import com.lemon.vine.util.FileUtilsImpl

/**
 * 拍照时使用的文件工具
 * @see FileUtilsImpl
 */
internal object FileUtilsProvider : () -> FileUtilsImpl {
    override fun invoke(): FileUtilsImpl {
        return FileUtilsImpl()
    }
}
