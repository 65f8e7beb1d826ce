/*
 * Picks the screen composable for a page number by comparing it with each PageRoute member's
 * nature. It passes along the back callback plus whichever of share, param, level and rescode that
 * screen takes. Any number with no matching branch shows BuildingScreen.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lemon.town.modules.channel.ui.CommuneNav
import com.lemon.town.modules.channel.ui.HouseNav
import com.lemon.town.modules.channel.ui.InstantNav
import com.lemon.town.modules.channel.ui.VillageNav
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.ui.BlogNav
import com.lemon.town.modules.home.ui.BlogScreen
import com.lemon.town.modules.home.ui.DeviceScreen
import com.lemon.town.modules.home.ui.NearbyNav
import com.lemon.town.modules.home.ui.SearchScreen
import com.lemon.town.modules.home.ui.SignInScreen
import com.lemon.town.modules.home.ui.StoreScreen
import com.lemon.town.modules.home.ui.SummaryScreen
import com.lemon.town.modules.home.ui.WeatherScreen
import com.lemon.town.modules.mine.ui.CooperateNav
import com.lemon.town.modules.mine.ui.FavorNav
import com.lemon.town.modules.mine.ui.MessageNav
import com.lemon.town.modules.mine.ui.OrderNav
import com.lemon.town.modules.mine.ui.PostedNav
import com.lemon.town.modules.mine.ui.ProfileScreen
import com.lemon.town.modules.mine.ui.ScoresScreen
import com.lemon.town.modules.mine.ui.SetupScreen
import com.lemon.town.modules.mine.ui.TraceNav
import com.lemon.town.modules.pocket.ui.PocketNav
import com.lemon.town.modules.shop.ui.MallNav
import com.lemon.town.ui.compose.AlbumsScreen

/**
 * share is passed as a Long to most screens, but Commune and Category get share.toInt(), which
 * keeps only the low 32 bits, so 4294967297 would arrive as 1.
 */
@Composable
fun PageRoute(
    page: Int,
    share: Long,
    param: String,
    level: MutableState<Int>,
    rescode: MutableState<String>,
    actBack: () -> Unit
) {
    // The when tests page against each nature in order and runs only the first match, so if two
    // members shared a nature the later branch could never be reached.
    when(page) {
        PageRoute.Blog. nature -> BlogScreen(actBack, share)
        PageRoute.Video. nature -> VideoScreen(actBack, share, 80)
        PageRoute.TikTok. nature -> TikTokesScreen(actBack, share)
        PageRoute.Store. nature -> StoreScreen(actBack, share)
        PageRoute.Summary. nature -> SummaryScreen(actBack, share)
        PageRoute.Device. nature -> DeviceScreen(actBack, share)
        PageRoute.SignIn. nature -> SignInScreen(actBack)
        PageRoute.Commune. nature -> CommuneNav(backCall = actBack, initSpace = share.toInt())
        PageRoute.Pocket. nature -> PocketNav(actBack)
        PageRoute.Instant. nature -> InstantNav(actBack)
        PageRoute.Rural. nature -> VillageNav(actBack, share)
        // Welfare, Boutique and Discount all open BlogNav and differ only in the nature, 5, 4 or
        // 6.
        PageRoute.Welfare. nature -> BlogNav(actBack, 5)
        PageRoute.Boutique. nature -> BlogNav(actBack, 4)
        PageRoute.Tour. nature -> NearbyNav(actBack)
        PageRoute.House. nature -> HouseNav(actBack, share)
        PageRoute.Discount. nature -> BlogNav(actBack, 6)
        // level is a MutableState passed by reference, so Post and Hamlet receive the same state
        // object the caller holds, and any write to it is visible there.
        PageRoute.Post. nature -> PostScreen(actBack, share, level)
        PageRoute.Setup. nature -> SetupScreen(actBack)
        // rescode goes to Profile, Hamlet, Category, Calendar and Albums as the same MutableState
        // object, so a value one of them sets lands in the caller's state.
        PageRoute.Profile. nature -> ProfileScreen(result = rescode, back = actBack)
        PageRoute.Cooperate. nature -> CooperateNav(actBack)
        // Poll, Service and Deliver have their own entries but show the same BuildingScreen as
        // unmatched numbers.
        PageRoute.Poll. nature -> BuildingScreen(actBack)
        PageRoute.Service. nature -> BuildingScreen(actBack)
        // Message is the only route that receives param, along with share.
        PageRoute.Message. nature -> MessageNav(actBack, share, param)
        PageRoute.Favor. nature -> FavorNav(actBack)
        PageRoute.Trace. nature -> TraceNav(actBack)
        PageRoute.Posted. nature -> PostedNav(actBack)
        PageRoute.Order. nature -> OrderNav(actBack)
        PageRoute.Deliver. nature -> BuildingScreen(actBack)
        PageRoute.Weather. nature -> WeatherScreen(actBack)
        PageRoute.Search. nature -> SearchScreen(actBack)
        PageRoute.Hamlet. nature -> HamletsScreen(actBack, level, rescode)
        PageRoute.Category. nature -> CategoryScreen(actBack, share.toInt(), rescode)
        PageRoute.Calendar. nature -> CalendarScreen(actBack, share, rescode)
        PageRoute.Albums. nature -> AlbumsScreen(actBack, share, rescode)
        PageRoute.Score. nature -> ScoresScreen(actBack)
        PageRoute.Mall. nature -> MallNav(actBack)
        else -> BuildingScreen(actBack)
    }
}
