/*
 * Keeps ready-made composable lambdas as fields of one object, so each lambda is built once when
 * the object loads and every caller shares that instance. They draw icons: open and closed eye
 * drawables at 30 dp width, left and right rounded arrows, and a clear drawable.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lemon.vine.R

object `ComposableSingletons$WidgetKt` {
    /**
     * The contentDescription is an empty string, not null as in lambda_4.
     */
    internal val lambda_1: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_eye_open),
            contentDescription = "",
            modifier = Modifier.width(30.dp)
        )
    }

    /**
     * Counterpart of lambda_1 using the eye-closed drawable at the same 30 dp width.
     */
    internal val lambda_2: @Composable (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_eye_close),
            contentDescription = "",
            modifier = Modifier.width(30.dp)
        )
    }

    /**
     * Empty RowScope content, so it draws nothing where row content is expected.
     */
    internal val lambda_3: @Composable (RowScope.() -> Unit) = {
    }

    /**
     * The null contentDescription marks the icon as decorative for accessibility, and with no tint
     * given, Icon uses its default tint.
     */
    internal val lambda_4: @Composable (() -> Unit) = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
            contentDescription = null
        )
    }

    /**
     * rememberVectorPainter keeps the painter across recompositions, and the onPrimary tint is
     * read from the theme each time this composes.
     */
    internal val lambda_5: @Composable (() -> Unit) = {
        WineIcon(
            painter = rememberVectorPainter(
                image = Icons.AutoMirrored.Rounded.KeyboardArrowLeft
            ),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Same as lambda_5 but with the right-pointing arrow.
     */
    internal val lambda_6: @Composable (() -> Unit) = {
        WineIcon(
            painter = rememberVectorPainter(
                image = Icons.AutoMirrored.Rounded.KeyboardArrowRight
            ),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Tinted onSurface rather than onPrimary like the arrows.
     */
    internal val lambda_7: @Composable (() -> Unit) = {
        WineIcon(
            painter = painterResource(R.drawable.ic_clear),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
