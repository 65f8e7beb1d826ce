package com.lemon.vine.component.upgrade

import androidx.core.content.FileProvider

/**
 * Empty subclass; all behavior comes from the androidx FileProvider.
 */
class UpdateFileProvider : FileProvider()
