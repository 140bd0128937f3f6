package garsanex.promo.ton

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsSplashThenMiningAndTheServerTileTurnsMiningOn() {
        rule.onNodeWithText("TON Airdrop Promo").assertExists()
        rule.mainClock.advanceTimeBy(4500)
        rule.onAllNodesWithText("Connect to the server to start mining")[0].assertExists()
        rule.onNodeWithText("Server").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("To withdraw you need to reach 100%").assertExists()
    }
}
