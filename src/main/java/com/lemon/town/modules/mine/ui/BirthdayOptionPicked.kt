/*
 * Returns the handler for a picked birthday option in a five-step picker. The step state is
 * 1-based and holds which slot the pick fills. Each pick is stored in birthdays and rebuilds or
 * clears the option lists in optionMap for the steps after it. The step then moves on. Null picks
 * change nothing.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.lemon.vine.datas.VineOption
import com.lemon.vine.util.getMonth
import com.lemon.vine.util.getMonthDay
import com.lemon.vine.util.getTenYear

@Composable
internal fun BirthdayOptionPicked(
    birthdays: MutableList<VineOption>,
    step: MutableIntState,
    optionMap: MutableMap<Int, List<VineOption>>
): (VineOption?) -> Unit = { it: VineOption? ->
    it?.let {
        // Needs step in 1..5: step 0 gives index -1, and step 5 needs at least five entries.
        birthdays[step.intValue - 1] = it
        when (step.intValue) {
            1 -> {

            }

            // Steps 1 and 5 rebuild no option lists; only steps 2 to 4 do.
            2 -> {
                // Steps 4 and 5 depend on this pick, so their old lists are emptied.
                optionMap[3] = getTenYear(birthdays[0].value, birthdays[1].value)
                optionMap[4] = emptyList()
                optionMap[5] = emptyList()
            }

            3 -> {
                optionMap[4] =
                    getMonth(birthdays[0].value, birthdays[2].value)
                optionMap[5] = emptyList()
            }

            4 -> {
                optionMap[5] = getMonthDay(
                    birthdays[0].value,
                    birthdays[2].value,
                    birthdays[3].value
                )
            }

            5 -> {

            }
        }

        // Wraps around, e.g. a pick at step 3 sets birthdays[2], rebuilds optionMap[4], clears
        // optionMap[5], then step becomes 4; at step 5 it returns to 1.
        if (step.intValue < 5) step.intValue += 1 else step.intValue = 1
    }
}
