/*
 * Shows a business-cooperation page inside its own one-route navigation host, with a heading and a
 * fixed empty-state message, and passes the back callback straight through to StandardShelf.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.lemon.town.ui.compose.StandardShelf

@Composable
fun CooperateNav(back: () -> Unit) {
    val navController = rememberNavController()
    // The start destination and the only registered route are both "list", so they must change
    // together.
    NavHost(navController, "list") { composable("list"){ CooperateScreen(back) } }
}

@Composable
fun CooperateScreen(back: () -> Unit) {
    StandardShelf("商务合作", back = back) {
        Text("商务合作列表", fontSize=15.sp, fontWeight=FontWeight.SemiBold,
            modifier = Modifier.padding(top=12.dp))
        Spacer(Modifier.height(30.dp))
        // fillMaxWidth gives the placeholder the full row, which TextAlign.Center needs in order
        // to centre it.
        Text("暂无商务", fontSize=15.sp, modifier=Modifier.fillMaxWidth(), textAlign=TextAlign.Center)
    }
}
