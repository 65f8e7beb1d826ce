/*
 * Pairs each theme with a number: Standard is 1 and Elderly is 2.
 */
package com.lemon.vine.datas

enum class ThemeType(val nature: Int) {
    Standard(1), Elderly(2)
}
