package com.lemon.vine.ui.compose

import android.content.Context
import android.widget.ImageView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import com.airbnb.lottie.LottieAnimationView
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.theme.Fashion
import com.lemon.vine.ui.theme.Roots
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * A button whose colour follows [nature] and whose look follows [layout]; shows the icon, the
 * text, or both. Default outlined and icon buttons stand on the primary bar (the home title bar,
 * the post editor's 确定), so they take the bar's content colour.
 */
@Composable
fun WineButton(
    text: String = "",
    icon: Painter? = null,
    nature: ButtonNature = ButtonNature.Default,
    layout: ButtonLayout = ButtonLayout.Button,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val color = when (nature) {
        ButtonNature.Default -> if (layout == ButtonLayout.Border || layout == ButtonLayout.Icon)
            MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary
        ButtonNature.Primary -> MaterialTheme.colorScheme.primaryContainer
        // a Border button stands on the primary bar (the post editor's 取消), where grey can't be read
        ButtonNature.Ignore -> if (layout == ButtonLayout.Border) VineColor.Snow else VineColor.Gray
    }
    val label: @Composable RowScope.() -> Unit = {
        if (icon != null) Icon(icon, null, Modifier.size(VineApplication.fashion.miniIcon))
        if (icon != null && text.isNotEmpty()) Spacer(Modifier.width(VineApplication.fashion.padding / 2))
        if (text.isNotEmpty()) Text(text, maxLines = 1)
    }
    val padding = Modifier.padding(VineApplication.fashion.padding / 2)
    when (layout) {
        ButtonLayout.Button -> Button(onClick, modifier.then(padding), enabled,
            colors = ButtonDefaults.buttonColors(containerColor = color), content = label)
        ButtonLayout.Row -> Button(onClick, modifier.fillMaxWidth().then(padding), enabled,
            colors = ButtonDefaults.buttonColors(containerColor = color), content = label)
        ButtonLayout.Text -> TextButton(onClick, modifier, enabled,
            colors = ButtonDefaults.textButtonColors(contentColor = color), content = label)
        ButtonLayout.Border -> OutlinedButton(onClick, modifier.then(padding), enabled,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = color),
            border = BorderStroke(1.dp, color), content = label)
        ButtonLayout.Circle -> Button(onClick, modifier.size(VineApplication.fashion.icon), enabled,
            shape = CircleShape, contentPadding = ButtonDefaults.TextButtonContentPadding,
            colors = ButtonDefaults.buttonColors(containerColor = color), content = label)
        ButtonLayout.Icon -> IconButton(onClick, modifier, enabled) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) Icon(icon, null, Modifier.size(VineApplication.fashion.miniIcon), tint = color)
                if (text.isNotEmpty()) Text(text, color = color, maxLines = 1)
            }
        }
    }
}

/**
 * A thin line across the width; [padding] indents its start.
 */
@Composable
fun WineDivider(padding: Dp = 0.dp) {
    HorizontalDivider(Modifier.padding(start = padding), thickness = 0.5.dp, color = VineColor.Light)
}

@Composable
fun WineIcon(
    painter: Painter,
    modifier: Modifier? = null,
    size: Dp = VineApplication.fashion.miniIcon,
    padding: Dp = 0.dp,
    tint: Color = LocalContentColor.current
) {
    Icon(painter, null, (modifier ?: Modifier).padding(padding).size(size), tint)
}

/**
 * An icon drawn in its own colours.
 */
@Composable
fun ColorfulIcon(
    painter: Painter,
    modifier: Modifier? = null,
    size: Dp = VineApplication.fashion.icon,
    padding: Dp = 0.dp
) {
    Image(painter, null, (modifier ?: Modifier).padding(padding).size(size))
}

@Composable
fun WIcon(imageVector: ImageVector, onClick: () -> Unit) {
    IconButton(onClick) { Icon(imageVector, null) }
}

/**
 * Icon over its label, both in [color].
 */
@Composable
fun WineIconText(text: String, painter: Painter, color: Color) {
    Row(Modifier.padding(VineApplication.fashion.padding / 2), verticalAlignment = Alignment.CenterVertically) {
        Icon(painter, null, Modifier.size(VineApplication.fashion.miniIcon), tint = color)
        if (text.isNotEmpty()) Text(text, color = color, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A grid cell: icon over title, the title in the primary colour while selected.
 */
@Composable
fun WineIconMenu(title: String, selected: Boolean, onClick: () -> Unit, icon: @Composable () -> Unit) {
    Column(
        Modifier.clickable(onClick = onClick).padding(VineApplication.fashion.padding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        icon()
        Text(
            title,
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 1
        )
    }
}

/**
 * A settings row: drawable icon and text, the whole row clickable.
 */
@Composable
fun SettingItemImg(
    icon: Int,
    text: String,
    fashion: Fashion = VineApplication.fashion,
    color: Color = MaterialTheme.colorScheme.onPrimary,
    onClick: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth().background(color).clickable(onClick = onClick).height(fashion.stack)
            .padding(horizontal = fashion.padding * 2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(icon), null, Modifier.size(fashion.stackIcon))
        Spacer(Modifier.width(fashion.padding * 2))
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Maps the one-letter alignment code of a paragraph ('c' centre, 'r' right) to a TextAlign.
 */
private fun Char.textAlign(): TextAlign = when (this) {
    'c' -> TextAlign.Center
    'r' -> TextAlign.End
    else -> TextAlign.Start
}

@Composable
private fun StyledText(text: String, style: TextStyle, align: Char, color: Color = Color.Unspecified) {
    Text(
        text,
        Modifier.fillMaxWidth().padding(vertical = VineApplication.fashion.padding / 2),
        color = color,
        textAlign = align.textAlign(),
        style = style
    )
}

/**
 * A title line without vertical padding of its own; start-aligned, it takes its text's width, so a centring
 * parent (the mine card's figures) centres it.
 */
@Composable
fun TitleText(text: String, align: Char = 'l') = Text(
    text,
    if (align == 'l') Modifier else Modifier.fillMaxWidth(),
    textAlign = align.textAlign(),
    style = MaterialTheme.typography.titleMedium
)

@Composable
fun BodyText(text: String, align: Char = 'l') = StyledText(text, MaterialTheme.typography.bodyMedium, align)

@Composable
fun CaptionText(text: String, align: Char = 'l') =
    StyledText(text, MaterialTheme.typography.bodySmall, align, MaterialTheme.colorScheme.onSurface)

@Composable
fun BoldText(text: String, align: Char = 'l') =
    StyledText(text, MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold), align)

@Composable
fun LightText(text: String) {
    Text(text, color = VineColor.Gray, style = MaterialTheme.typography.bodySmall)
}

@Composable
fun PrimaryText(text: String) {
    Text(text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
}

/**
 * A paragraph whose first line is indented by two characters.
 */
@Composable
fun ParagraphText(text: String) =
    StyledText(text, MaterialTheme.typography.bodyMedium.copy(textIndent = TextIndent(firstLine = 2.em)), 'l')

@Composable
fun HeadLine(text: String) = StyledText(text, MaterialTheme.typography.headlineSmall, 'l')

/**
 * A full-screen dim mask that eats taps; a tap on the mask itself calls [onClick].
 */
@Composable
private fun Mask(onClick: () -> Unit, alignment: Alignment, content: @Composable () -> Unit) {
    Box(
        Modifier.fillMaxSize().background(VineColor.Opacity)
            .clickable(remember { MutableInteractionSource() }, null, onClick = onClick),
        contentAlignment = alignment
    ) {
        Box(Modifier.clickable(remember { MutableInteractionSource() }, null) {}) { content() }
    }
}

/**
 * A centred popup on a dim mask; tapping the mask or going back calls [close].
 */
@Composable
fun PopCenter(close: () -> Unit = {}, content: @Composable () -> Unit) {
    val action = remember(close) { PopCenterCloseAction(close) }
    BackHandler(onBack = action)
    Mask(action, Alignment.Center) {
        Box(
            Modifier.padding(VineApplication.fashion.padding * 4)
                .background(MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(10.dp))
        ) { content() }
    }
}

/**
 * A sheet at the bottom on a dim mask; tapping the mask or going back calls [close].
 */
@Composable
fun PopBottom(close: () -> Unit = {}, content: @Composable () -> Unit) {
    BackHandler(onBack = close)
    Mask(close, Alignment.BottomCenter) {
        Box(
            Modifier.fillMaxWidth()
                .background(MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
        ) { content() }
    }
}

/**
 * A popup over the whole screen; going back calls [dismiss]. Its children stand one under another
 * (WorkerPhone's phone and name rows), each kept within the popup, so one as tall as the popup (a
 * PopCenter's mask) lies over the whole.
 */
@Composable
fun PopFull(dismiss: () -> Unit = {}, content: @Composable () -> Unit) {
    BackHandler(onBack = dismiss)
    Layout(
        content,
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .clickable(remember { MutableInteractionSource() }, null) {}
    ) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        layout(constraints.maxWidth, constraints.maxHeight) {
            var y = 0
            placeables.forEach { it.placeRelative(0, minOf(y, constraints.maxHeight - it.height)); y += it.height }
        }
    }
}

/**
 * A centred popup with the content above a cancel and a confirm button.
 */
@Composable
fun PopConfirm(close: () -> Unit, confirm: () -> Unit, content: @Composable () -> Unit) {
    PopCenter(close) {
        Column(Modifier.padding(VineApplication.fashion.padding * 2)) {
            content()
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                WineButton("取消", nature = ButtonNature.Ignore, layout = ButtonLayout.Text, onClick = close)
                WineButton("确定", layout = ButtonLayout.Text, onClick = confirm)
            }
        }
    }
}

/**
 * The top bar of a page: back arrow, title and trailing actions on [containerColor].
 */
@Composable
fun TopBackBar(
    title: @Composable () -> Unit,
    back: () -> Unit = EmptyTopBackBarAction,
    actions: @Composable RowScope.() -> Unit = `ComposableSingletons$WidgetKt`.lambda_3,
    containerColor: Color = MaterialTheme.colorScheme.primary
) {
    TopAppBar(
        title = title,
        navigationIcon = { IconButton(back, content = `ComposableSingletons$WidgetKt`.lambda_5) },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            actionIconContentColor = MaterialTheme.colorScheme.onPrimary
        )
    )
}

/**
 * Lays its children into rows of [columns] cells of equal width; each row is as tall as its
 * tallest cell.
 */
@Composable
fun VerticalGrid(columns: Int, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Layout(content, modifier) { measurables, constraints ->
        val cellWidth = constraints.maxWidth / columns
        val placeables = measurables.map { it.measure(Constraints.fixedWidth(cellWidth)) }
        val rows = placeables.chunked(columns)
        val heights = rows.map { row -> row.maxOf { it.height } }
        layout(constraints.maxWidth, heights.sum().coerceIn(constraints.minHeight, constraints.maxHeight)) {
            var y = 0
            rows.forEachIndexed { r, row ->
                row.forEachIndexed { c, placeable -> placeable.placeRelative(c * cellWidth, y) }
                y += heights[r]
            }
        }
    }
}

/**
 * Masonry layout: as many columns of [columnWidth] as fit, each child going to the shortest.
 */
@Composable
fun StaggeredVerticalGrid(modifier: Modifier = Modifier, columnWidth: Dp, content: @Composable () -> Unit) {
    Layout(content, modifier) { measurables, constraints ->
        val columns = (constraints.maxWidth / columnWidth.roundToPx()).coerceAtLeast(1)
        val width = constraints.maxWidth / columns
        val heights = IntArray(columns)
        val placed = measurables.map {
            val column = heights.indices.minBy { c -> heights[c] }
            val placeable = it.measure(Constraints.fixedWidth(width))
            val y = heights[column]
            heights[column] += placeable.height
            Triple(placeable, column * width, y)
        }
        layout(constraints.maxWidth, (heights.maxOrNull() ?: 0).coerceIn(constraints.minHeight, constraints.maxHeight)) {
            placed.forEach { (p, x, y) -> p.placeRelative(x, y) }
        }
    }
}

/**
 * Calls [load] each time the scroll position enters the zone where [threshold] holds
 * (offset, max): once per entry, not on every pixel inside it.
 */
@Composable
fun AutoLoadMore(scroll: ScrollState, threshold: (offset: Float, max: Float) -> Boolean, load: () -> Unit) {
    LaunchedEffect(scroll) {
        snapshotFlow { threshold(scroll.value.toFloat(), scroll.maxValue.toFloat()) }
            .distinctUntilChanged()
            .filter { it }
            .collect { load() }
    }
}

/**
 * A tab of a filter row: text in the primary colour while selected, with a divider before it.
 */
@Composable
fun Filter(height: Dp, text: String, selected: Boolean, divider: Boolean, padding: Dp, onClick: () -> Unit) {
    Row(Modifier.height(height * 2).clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        if (divider) VerticalDivider(Modifier.height(height), color = VineColor.Light)
        Text(
            text,
            Modifier.padding(horizontal = padding),
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * A text field without border or underline, bound to [text]: its text takes the width the caller gives,
 * short of a small inner padding. A read-only field is filled by the app's own keypad.
 */
@Composable
fun WineNoBorderInput(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    placeholder: String = "",
    align: TextAlign = TextAlign.Start,
    lines: Int = 1,
    ime: ImeAction = ImeAction.Default
) {
    val style = MaterialTheme.typography.bodyLarge.copy(textAlign = align, color = MaterialTheme.colorScheme.onSurface)
    BasicTextField(
        value = text.value,
        onValueChange = { text.value = it },
        modifier = modifier.defaultMinSize(280.dp, 56.dp),
        readOnly = readOnly,
        textStyle = style,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ime),
        singleLine = lines == 1,
        maxLines = lines,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        decorationBox = { field ->
            Box(
                Modifier.padding(horizontal = Roots.small, vertical = Roots.small * 2),
                if (lines == 1) Alignment.CenterStart else Alignment.TopStart,
                propagateMinConstraints = true
            ) {
                if (text.value.isEmpty()) Text(placeholder, color = VineColor.Gray, style = style)
                field()
            }
        }
    )
}

/**
 * A list placeholder saying the list is empty.
 */
@Composable
fun ListEmpty(text: String) {
    Text(
        text,
        Modifier.fillMaxWidth().padding(VineApplication.fashion.padding * 4),
        color = VineColor.Gray,
        textAlign = TextAlign.Center
    )
}

@Composable
fun CircularProgress() {
    Box(Modifier.fillMaxWidth().padding(VineApplication.fashion.padding), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(VineApplication.fashion.miniIcon), strokeWidth = 2.dp)
    }
}

/**
 * Plays the Lottie animation "[asset].json" from the assets, looping; nothing shows if it is absent.
 */
@Composable
fun LottieLoadingView(context: Context, asset: String = "loading") {
    AndroidView(
        factory = {
            LottieAnimationView(context).apply {
                setFailureListener { }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                repeatCount = -1
                setAnimation("$asset.json")
            }
        },
        modifier = Modifier.size(VineApplication.fashion.board * 2).wrapContentSize(),
        update = PlayLottieAnimation
    )
}

/**
 * A plain block standing where a list has nothing to show yet.
 */
@Composable
fun SplashSoul() {
    Spacer(Modifier.fillMaxWidth().height(VineApplication.fashion.board * 2))
}

/**
 * A tip line from a string resource.
 */
@Composable
fun PageTip(tip: Int) {
    Text(
        stringResource(tip),
        Modifier.fillMaxWidth().padding(VineApplication.fashion.padding * 2),
        color = VineColor.Gray,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center
    )
}

/**
 * The screen width in Dp.
 */
val screenWidth: Dp
    @Composable @ReadOnlyComposable get() = LocalConfiguration.current.screenWidthDp.dp

/**
 * The app's standard horizontal page padding.
 */
fun Modifier.wineHorizontal(): Modifier = padding(horizontal = VineApplication.fashion.padding * 2)
