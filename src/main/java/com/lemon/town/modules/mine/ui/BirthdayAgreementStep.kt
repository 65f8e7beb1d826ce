package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.AnnotatedString
import com.lemon.vine.datas.VineOption

// Jumps to the step whose annotation (tagged with its 1-based index) was tapped at the given offset
@Composable
internal fun BirthdayAgreementStep(
    birthdays: MutableList<VineOption>,
    agreements: AnnotatedString,
    step: MutableIntState
): (Int) -> Unit {
    return {
        // Every item is checked, so when several tags cover the offset the highest index wins; no
        // match leaves step unchanged.
        birthdays.forEachIndexed { index, item ->
            if (agreements.getStringAnnotations(
                    (index + 1).toString(),
                    it,
                    it
                ).firstOrNull() != null
            ) {
                step.intValue = index + 1
            }
        }
    }
}
