/*
 * Names three indicator styles for a caller to pick between.
 */
package com.lemon.vine.datas

enum class IndicatorType{
    Default,
    Banner,
    Number
}
