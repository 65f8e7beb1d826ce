/*
 * Compose helpers for resources: a string lookup by id, and vector drawable XML text parsed into
 * an ImageVector, remembered per text so recomposition does not parse it again.
 */
package com.lemon.vine.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.lemon.vine.component.xml.parseVectorXml

@Composable
fun resourceString(@StringRes id: Int): String = stringResource(id)

/**
 * 矢量图XML文本（android vector drawable）转为ImageVector
 */
@Composable
fun String.vectorResource(): ImageVector = remember(this) { parseVectorXml(this) }
