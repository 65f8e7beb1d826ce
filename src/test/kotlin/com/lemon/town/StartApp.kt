package com.lemon.town

import com.lemon.Screen
import com.lemon.town.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the web API stand-in, launches MainActivity through the manifest's
 * application as Android does, agrees to the privacy prompt, prints the texts of the first screen and
 * draws it to target/start/first-screen.png. Run with `mvn -B test -Dtest=StartApp`; the normal test run
 * leaves it out (pom.xml), since MainActivityTest covers the same path.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        TownTest.start()
        println("API stand-in: ${TownTest.api}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TownTest.shows(activity, "同意")
        Screen.click(activity, "同意")
        TownTest.until(5) { false }
        println("First screen:")
        Screen.texts(activity).forEach { println("  $it") }
        val png = File("target/start/first-screen.png")
        // pictures start loading once drawn (coil sizes them from the draw): it is drawn each second a while, as
        // a screen is, so the banner's current page shows its picture
        repeat(4) { Screen.snapshot(activity, png); TownTest.until(1) { false } }
        Screen.snapshot(activity, png)
        println("Picture: ${png.absolutePath}")
    }
}
