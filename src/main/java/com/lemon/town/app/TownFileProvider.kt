/*
 * Subclasses FileProvider without overriding anything, so it behaves exactly like FileProvider.
 */
package com.lemon.town.app

import androidx.core.content.FileProvider

class TownFileProvider : FileProvider()
