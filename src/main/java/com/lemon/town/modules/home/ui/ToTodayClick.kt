/*
 * Click handler that forwards each invocation to the toToday callback passed in.
 */
package com.lemon.town.modules.home.ui

internal class ToTodayClick(
    private val toToday: () -> Unit,
) {
    public operator fun invoke() {
        toToday()
    }
}
