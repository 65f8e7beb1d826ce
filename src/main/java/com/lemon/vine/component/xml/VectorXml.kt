/*
 * Turns a name into a Compose ImageVector. A drawable resource of that name wins; text that starts
 * with a tag is parsed as vector drawable XML; anything else falls back to the default icon. The
 * parser walks the pull-parser events once and builds on the ImageVector.Builder created at the
 * vector tag. It maps android: attributes onto groups and paths, and dimension and color turn
 * attribute strings into values. A stack of counts keeps nesting balanced, because each clip-path
 * also opens a builder group that must close with its parent group.
 */
package com.lemon.vine.component.xml

import android.annotation.SuppressLint
import android.util.Xml
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.lemon.vine.R
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

/**
 * 按名称加载矢量图：先找同名的 drawable 资源，名称本身是矢量图XML文本时直接解析，都不是时用默认图标
 */
@SuppressLint("DiscouragedApi")
@Composable
fun loadVectorXmlResource(name: String): ImageVector {
    val context = LocalContext.current
    // Remembered per name; getIdentifier returns 0 when no drawable has that name.
    val id = remember(name) { context.resources.getIdentifier(name, "drawable", context.packageName) }
    return when {
        id != 0 -> ImageVector.vectorResource(id)
        // Remembered per name, so the XML text is parsed once rather than on every recomposition.
        name.trimStart().startsWith("<") -> remember(name) { parseVectorXml(name) }
        else -> ImageVector.vectorResource(R.drawable.ic_default)
    }
}

/**
 * 解析 android vector drawable 的XML文本（vector、group、path、clip-path）
 */
fun parseVectorXml(text: String): ImageVector {
    val parser = Xml.newPullParser()
    // With namespace processing off, attributes keep their prefixed names, which is why attr asks
    // for "android:$key" with a null namespace.
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    parser.setInput(StringReader(text))
    var builder: ImageVector.Builder? = null
    // 每个 group 结束时要关闭的层数（group 本身及其 clip-path）
    val groups = ArrayDeque<Int>()
    var event = parser.eventType
    while (event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG) {
            val attr = { key: String -> parser.getAttributeValue(null, "android:$key") }
            // Absent or unparsable values fall back to the default: "24dp" gives 24, while
            // "@dimen/x" gives the default.
            val float = { key: String, default: Float -> attr(key)?.let(::dimension) ?: default }
            when (parser.name) {
                "vector" -> builder = ImageVector.Builder(
                    defaultWidth = float("width", 24f).dp,
                    defaultHeight = float("height", 24f).dp,
                    viewportWidth = float("viewportWidth", 24f),
                    viewportHeight = float("viewportHeight", 24f),
                    tintColor = attr("tint")?.let(::color) ?: Color.Unspecified,
                    autoMirror = attr("autoMirrored") == "true"
                )
                "group" -> {
                    // Tags that come before the vector tag find builder null and are skipped by
                    // the builder.
                    builder?.addGroup(
                        name = attr("name") ?: "",
                        rotate = float("rotation", 0f),
                        pivotX = float("pivotX", 0f),
                        pivotY = float("pivotY", 0f),
                        scaleX = float("scaleX", 1f),
                        scaleY = float("scaleY", 1f),
                        translationX = float("translateX", 0f),
                        translationY = float("translateY", 0f)
                    )
                    groups.addLast(1)
                }
                "clip-path" -> {
                    builder?.addGroup(clipPathData = addPathNodes(attr("pathData")))
                    // The clip group is counted against the innermost open group, so that group's
                    // end tag closes both.
                    if (groups.isNotEmpty()) groups.addLast(groups.removeLast() + 1)
                }
                "path" -> builder?.addPath(
                    pathData = addPathNodes(attr("pathData")),
                    pathFillType = if (attr("fillType") == "evenOdd") PathFillType.EvenOdd else PathFillType.NonZero,
                    name = attr("name") ?: "",
                    fill = attr("fillColor")?.let(::color)?.let(::SolidColor),
                    fillAlpha = float("fillAlpha", 1f),
                    stroke = attr("strokeColor")?.let(::color)?.let(::SolidColor),
                    strokeAlpha = float("strokeAlpha", 1f),
                    strokeLineWidth = float("strokeWidth", 0f),
                    strokeLineCap = when (attr("strokeLineCap")) {
                        "round" -> StrokeCap.Round
                        "square" -> StrokeCap.Square
                        else -> StrokeCap.Butt
                    },
                    strokeLineJoin = when (attr("strokeLineJoin")) {
                        "round" -> StrokeJoin.Round
                        "bevel" -> StrokeJoin.Bevel
                        else -> StrokeJoin.Miter
                    },
                    strokeLineMiter = float("strokeMiterLimit", 4f)
                )
            }
        } else if (event == XmlPullParser.END_TAG && parser.name == "group" && groups.isNotEmpty()) {
            // Example: for group, clip-path, path, end group, the stack holds 2, so two clearGroup
            // calls close the clip group and then the group.
            repeat(groups.removeLast()) { builder?.clearGroup() }
        }
        event = parser.next()
    }
    // Text without a vector tag throws IllegalArgumentException here.
    return requireNotNull(builder) { "not a vector drawable" }.build()
}

/**
 * "24dp"、"1.5"之类的数值
 */
private fun dimension(value: String): Float? = value.trim().removeSuffix("dp").removeSuffix("dip").removeSuffix("px").toFloatOrNull()

/**
 * #RGB、#ARGB、#RRGGBB、#AARRGGBB；其它（资源引用）为 null
 */
private fun color(value: String): Color? {
    if (!value.startsWith("#")) return null
    // Short forms double every digit: #F80 becomes FF8800, and #8F80 becomes 88FF8800.
    val hex = value.substring(1).let { if (it.length <= 4) it.map { c -> "$c$c" }.joinToString("") else it }
    val argb = hex.toLongOrNull(16) ?: return null
    // Six digits get a full-alpha byte; eight are read as AARRGGBB; hex that fails to parse gives
    // null.
    return if (hex.length == 6) Color(0xFF000000 or argb) else Color(argb)
}
