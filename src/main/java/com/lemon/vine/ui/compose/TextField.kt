/*
 * Three composables wrap Material text fields around a caller-owned MutableState<String>, and each
 * writes every edit straight back into that state, so the caller reads the current text from the
 * state it passed in. WhiteBoardInput and WineOutlinedInput call the optional change callback
 * after each write, so the callback always sees the new value. WineComplexInput takes no callback
 * and adds an optional leading icon plus a show/hide toggle for masked input, kept in remembered
 * local state.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.lemon.vine.R
import com.lemon.vine.ui.VineColor

/**
 * The lines parameter only chooses between single-line and multi-line: 1 gives a single-line
 * field, while any other value, such as 3, gives a multi-line field that grows to at most five
 * lines.
 */
@Composable
fun WhiteBoardInput(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    placeholder: String = "请输入内容",
    keyboard: KeyboardType = KeyboardType.Text,
    ime: ImeAction = ImeAction.Default,
    lines: Int = 1,
    readOnly: Boolean = false,
    style: TextStyle = LocalTextStyle.current,
    change: () -> Unit = {}
) {
    // Both indicator colors are transparent, so no underline is drawn in either focus state and
    // the field shows only its onPrimary background.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = MaterialTheme.colors.onPrimary,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )
    TextField(
        value = text.value,
        onValueChange = {
            text.value = it
            change()
        },
        modifier = modifier,
        readOnly = readOnly,
        textStyle = style,
        placeholder = { Text(placeholder, style = style) },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = keyboard,
            imeAction = ime
        ),
        singleLine = lines == 1,
        maxLines = 5,
        colors = colors
    )
}

/**
 * The caller's modifier comes first and full width plus 12dp horizontal padding are always chained
 * after it, so callers cannot drop that sizing.
 */
@Composable
fun WineOutlinedInput(
    text: MutableState<String>,
    modifier: Modifier = Modifier,
    placeholder: String = "请输入内容",
    keyboard: KeyboardType = KeyboardType.Text,
    ime: ImeAction = ImeAction.Default,
    change: () -> Unit = {}
) {
    // The clear icon writes an empty string into the state, which goes through the same state and
    // callback path as typed edits.
    OutlinedTextField(
        value = text.value,
        onValueChange = {
            text.value = it
            change()
        },
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp),
        label = { Text(placeholder) },
        trailingIcon = {
            WineIcon(
                painter = painterResource(R.drawable.ic_clear),
                modifier = Modifier.clickable {
                    // Clearing writes the state directly and then invokes change.
                    text.value = ""
                    change()
                },
                tint = MaterialTheme.colors.onSurface
            )
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = keyboard,
            imeAction = ime
        )
    )
}

/**
 * Edits only update the state, because no change callback exists here, and the field is always
 * single-line and full width.
 */
@Composable
fun WineComplexInput(
    text: MutableState<String>,
    icon: Painter? = null,
    placeholder: String = "请输入内容",
    keyboard: KeyboardType = KeyboardType.Text,
    mask: Boolean = false,
    ime: ImeAction = ImeAction.Default,
) {
    var visualTransformation: VisualTransformation = VisualTransformation.None
    // Remembering this flag keeps the visibility choice across recompositions; starting at true
    // means a masked field first shows its content hidden.
    var hideContent by remember { mutableStateOf(true) }
    if (mask && hideContent) {
        visualTransformation = PasswordVisualTransformation()
    }
    var trailingIcon: (@Composable () -> Unit)? = null
    var leadingIcon: (@Composable () -> Unit)? = null

    // Masked fields get a button that shows or hides the content
    if (mask) {
        // Each toggle button flips hideContent, and the recomposition that follows reruns this
        // branch to pick the matching transformation and the opposite button.
        if (hideContent) {
            visualTransformation = PasswordVisualTransformation()
            trailingIcon = {
                IconButton(onClick = { hideContent = false }) {
                }
            }
        } else {
            visualTransformation = VisualTransformation.None
            trailingIcon = {
                IconButton(onClick = { hideContent = true }) {
                }
            }
        }
    }

    // The leading icon appears only when a painter is given, and it has no content description.
    if (icon != null) {
        leadingIcon = { Icon(painter = icon, contentDescription = null) }
    }
    OutlinedTextField(
        value = text.value,
        onValueChange = { text.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(placeholder, color = VineColor.Gray) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = keyboard,
            imeAction = ime
        ),
        singleLine = true,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = Color(0xFF0099CC),
            unfocusedBorderColor = Color(0xFF009933),
            disabledBorderColor = Color.Gray,
            errorBorderColor = Color(0xFFCC6600),
        )
    )
}
