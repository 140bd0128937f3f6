package garsanex.promo.ton

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The host's part of a run, not a test (the build leaves it out of `mvn test`): starts MainActivity
 * as a launcher would on a phone-sized screen, drives its main looper in real time for run.seconds, taps what run.taps
 * names as a user would ("second:text,...", the last node showing that text), then saves a
 * screenshot to target/app-run.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppRun {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val seconds = System.getProperty("run.seconds", "20").toLong()
        val taps = System.getProperty("run.taps", "").split(',').filter { it.contains(':') }
            .map { it.substringBefore(':').trim().toLong() * 1000 to it.substringAfter(':') }
            .sortedBy { it.first }.toMutableList()
        rule.mainClock.autoAdvance = false
        val start = System.currentTimeMillis()
        var driven = 0L
        while (driven < seconds * 1000) {
            Thread.sleep(16)
            val now = System.currentTimeMillis() - start
            rule.mainClock.advanceTimeBy(now - driven)
            ShadowLooper.idleMainLooper(now - driven, TimeUnit.MILLISECONDS)
            driven = now
            while (taps.isNotEmpty() && taps[0].first <= driven) {
                val text = taps.removeAt(0).second
                println("tap \"$text\" at ${driven / 1000} s")
                rule.onAllNodesWithText(text).onLast().performClick()
            }
        }
        val screenshot = File("target/app-run.png")
        screenshot.outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("screenshot: ${screenshot.absolutePath}")
    }
}
