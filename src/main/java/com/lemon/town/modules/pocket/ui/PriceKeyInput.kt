/*
 * Applies one keypad key to the view model's price string: "x" deletes the last character, "." is
 * added only once, and any other key is appended.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.TallyViewModel

internal class PriceKeyInput(
    private val viewModel: TallyViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        var price = viewModel.mPrice.value

        // Example: "12" plus "." gives "12.", a second "." is ignored, and "x" returns "12"; "x"
        // on empty text changes nothing.
        when (value) {
            "x" -> if (price.isNotEmpty()) {
                price = price.dropLast(1)
            }

            "." -> if (!price.contains(value)) {
                price += value
            }

            else -> price += value
        }

        viewModel.mPrice.value = price
    }
}
