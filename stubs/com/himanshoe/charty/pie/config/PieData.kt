// Stand-in for charty's com.himanshoe.charty.pie.config.PieData, which no registry serves in this
// package any more: a plain data holder with the one value the app gives it.
package com.himanshoe.charty.pie.config

data class PieData(val value: Float)
