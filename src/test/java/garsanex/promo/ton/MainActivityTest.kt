/*
 * Drives the whole app under Robolectric on a tall screen. Each test covers one job a user does
 * and runs against a fresh TestBackend, whose files and withdrawal list decide the server's
 * answers. Tests start through startApp, tap nodes by their text, and poll with waitFor while
 * network, database and timer work runs. They then check the repository, the view models, the
 * cache through query, toasts, started URIs and the recorded request forms. tearDown closes every
 * started activity so its timers stop.
 */
package garsanex.promo.ton

import garsanex.promo.ton.data.DataRepository

import android.content.ClipboardManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** One test a job of the app, each started as a user starts it, against a mock of the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class MainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() = leaveAll()

    private fun openWithdrawalScreen(): MainActivity {
        val activity = rule.startApp()
        rule.onNodeWithText("Big bonus").performClick()
        // The Big bonus is 0.004, exactly the default config's maxValue, so the balance reaches
        // the limit and canAccessWithdrawal turns true.
        rule.waitFor("the limit") { activity.mainViewModel.canAccessWithdrawal.value == true }
        rule.onNodeWithText("Withdrawal").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Transaction History").assertExists()
        return activity
    }

    private fun startedUri(): String? = shadowOf(context as android.app.Application).nextStartedActivity?.data?.toString()

    @Test
    fun startShowsSplashThenMining() {
        TestBackend()
        // Launched without startApp so the splash can be checked before any clock time passes.
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("TON Airdrop Promo").assertExists()
        rule.onNodeWithText("Loading", substring = true).assertExists()
        rule.mainClock.advanceTimeBy(4500)
        rule.onAllNodesWithText("Connect to the server to start mining")[0].assertExists()
        rule.onNodeWithText("Mining").assertExists()
        scenario.onActivity { assertTrue(it.mainViewModel.hasSplashed) }
        scenario.close()
    }

    @Test
    fun onlineStartShowsBonusesAppliesConfigAndCachesAll() {
        // Only MINE carries this app's source, so THEIRS has to be filtered out of the history and
        // the cache.
        val backend = TestBackend(withdrawals = mutableListOf(transactionJson("MINE", 0), transactionJson("THEIRS", 0, "other.app")))
        // Repository amounts are config values times 1,000,000: a maxValue of 0.002 gives 2000,
        // and a mining value of 0.00001513 gives 15.13.
        backend.files["config-en.json"] = CONFIG_JSON.replace("0.004", "0.002")
        val activity = rule.startApp()
        rule.onNodeWithText("First bonus").assertExists()
        rule.onNodeWithText("Big bonus").assertExists()
        assertEquals(2000f, activity.repository.endSumForWithdrawal, 0.01f)
        assertEquals(15.13f, activity.repository.miningCoefficient, 0.01f)
        assertEquals(listOf("MINE"), activity.repository.transactionList.value!!.map { it.promocode })
        // Cache writes are queued on the database executor, so this check polls until they land.
        rule.waitFor("the cache") {
            activity.query { it.transactionDao().getAll() }.size == 1 && activity.query { it.totalBonusDao().getAll() }.size == 2 &&
                activity.query { it.configDao().get() }?.maxValue == 0.002f
        }
    }

    @Test
    fun offlineStartToastsAndRestoresTheCachedState() {
        TestBackend(withdrawals = mutableListOf(transactionJson("MINE", 0)))
        val first = rule.startApp()
        rule.waitFor("the cache") { first.query { it.transactionDao().getAll() }.size == 1 && first.query { it.configDao().get() } != null }
        first.leave()
        // The first run filled the cache online. Offline, the second run must toast and rebuild
        // the bonuses, config and history from that cache.
        goOffline()
        val activity = rule.startApp()
        assertEquals("Please connect to the Internet", latestToastText())
        rule.onNodeWithText("First bonus").assertExists()
        assertEquals("Partner wallets", activity.repository.config.value!!.partnerName)
        assertEquals(listOf("MINE"), activity.repository.transactionList.value!!.map { it.promocode })
    }

    @Test
    fun serverTileMinesEachSecondAndSavesTheRow() {
        TestBackend()
        val activity = rule.startApp()
        rule.onNodeWithText("Server").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("To withdraw you need to reach 100%").assertExists()
        // Two ticks of 15.13 each give at least 30.26, with 0.01 allowed for float error.
        rule.waitFor("two ticks") { activity.repository.balanceBTC.value!! >= 2 * 15.13f - 0.01f }
        assertTrue(activity.mainViewModel.endSumPercentage.value!! > 0f)
        rule.waitFor("the saved row") { activity.query { it.mainDataDao().get() }.let { it.is_server_turned_on && it.balance > 0f } }
    }

    @Test
    fun rewardedAdsAddEachBoostAndTheGeneralBoostIsTheirSum() {
        TestBackend()
        val activity = rule.startApp()
        rule.waitFor("an ad") { activity.mainViewModel.hasLoadedAd.value == true }
        // Each tap shows a rewarded ad, and the next tap waits for the reload that follows
        // completion.
        for (tile in listOf("+ 1%", "+ 10%", "+ 5%")) {
            rule.onNodeWithText(tile).performClick()
            rule.waitFor("the next ad") { activity.mainViewModel.hasLoadedAd.value == true }
        }
        rule.waitForIdle()
        // 1 + 10 + 5 gives the general boost of 16.
        rule.onNodeWithText("+ 16%").assertExists()
        assertEquals(listOf(1f, 10f, 5f), with(activity.repository) { listOf(permanentBoost, hourlyBoost, hourly24Boost) }.map { it.value })
        // The hourly countdown starts at 3600 seconds and the daily one at 86400; each range
        // allows for ten seconds of elapsed time.
        assertTrue(activity.repository.currentHourTime.value!! in 3590L..3600L)
        assertTrue(activity.repository.currentHour24Time.value!! in 86390L..86400L)
        goOffline()
        // Offline, the tap only toasts, and the permanent boost stays at 1.
        rule.onNodeWithText("+ 1%").performClick()
        assertEquals("Please turn on Internet", latestToastText())
        assertEquals(1f, activity.repository.permanentBoost.value)
    }

    @Test
    fun bonusCardAddsItsSumRecordsItsIdAndOpensItsUrl() {
        TestBackend()
        val activity = rule.startApp()
        rule.onNodeWithText("First bonus").performClick()
        rule.waitForIdle()
        // The First bonus of 0.001 times 1,000,000 gives a balance of 1000.
        assertEquals(1000f, activity.repository.balanceBTC.value!!, 0.01f)
        rule.onNodeWithText("First bonus").assertDoesNotExist()
        assertEquals("https://bonus.test/1", startedUri())
        rule.waitFor("the recorded id") {
            // The claimed id b1 moves to bonus_table, and only b2 stays in total_bonus_table.
            activity.query { it.bonusDao().getAll() }.map { it.id } == listOf("b1") && activity.query { it.totalBonusDao().getAll() }.map { it.id } == listOf("b2")
        }
    }

    @Test
    fun lockedWithdrawalTabOnlyToastsTheAmountLeft() {
        TestBackend()
        rule.startApp()
        rule.onNodeWithText("Withdrawal").performClick()
        rule.waitForIdle()
        // With a balance of 0 and a limit of 0.004, the whole limit is left, printed with eight
        // decimals.
        assertEquals("Left before withdrawal: 0.00400000 TON", latestToastText())
        rule.onNodeWithText("Transaction History").assertDoesNotExist()
    }

    @Test
    fun withdrawalAtTheLimitCreatesOneResetsTheBalanceAndReloadsTheHistory() {
        val backend = TestBackend(withdrawals = mutableListOf(transactionJson("OLD", 1)))
        val activity = openWithdrawalScreen()
        rule.waitFor("the first cache") { activity.query { it.transactionDao().getAll() }.size == 1 }
        // onLast picks the screen's button, not the tab with the same text.
        rule.onAllNodesWithText("Withdrawal").onLast().performClick()
        // The backend names a new code NEW- plus the list size at creation, so with OLD already
        // present this one is NEW-1.
        rule.waitFor("the new promo code") { rule.onAllNodesWithText("NEW-1").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0f, activity.repository.balanceBTC.value)
        val form = backend.forms("create_withdrawals.php").single()
        assertEquals(listOf(DataRepository.generateDeviceIdentifier(), "114.37", MainActivity.source),
            listOf(form["id"], form["bucks"], form["src"]))
        rule.waitFor("the cache") { activity.query { it.transactionDao().getAll() }.map { it.promocode } == listOf("OLD", "NEW-1") }
        // With the balance back at 0, a second press only toasts the full amount left and sends no
        // request, so the form count stays at 1.
        rule.onAllNodesWithText("Withdrawal").onLast().performClick()
        assertEquals("Left before withdrawal: 0.00400000 TON", latestToastText())
        assertEquals(1, backend.forms("create_withdrawals.php").size)
    }

    @Test
    fun partnerBannerOpensTheUrlWithTheNumberOfWithdrawals() {
        // Three of this app's withdrawals, whatever their status, make 3 the level appended to the
        // partner URL.
        TestBackend(withdrawals = mutableListOf(transactionJson("A", 0), transactionJson("B", 1), transactionJson("C", 2)))
        openWithdrawalScreen()
        rule.onNodeWithText("Partner wallets").performClick()
        assertEquals("https://partner.test/?level=3", startedUri())
    }

    @Test
    fun historyShowsAmountCodeAndStatusAndCopiesTheCode() {
        TestBackend(withdrawals = mutableListOf(transactionJson("A", 0), transactionJson("B", 1), transactionJson("C", 2),
            transactionJson("OTHER", 0, "other.app")))
        openWithdrawalScreen()
        // A value of 12.5 shows as 12.50 USDT, once for each of the app's three withdrawals.
        assertEquals(3, rule.onAllNodesWithText("12.50 USDT").fetchSemanticsNodes().size)
        for (text in listOf("Not Used", "Used", "Invalid")) rule.onNodeWithText(text).assertExists()
        rule.onNodeWithText("OTHER").assertDoesNotExist()
        rule.onNodeWithText("B").performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals("B", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun leavingSavesTheStateAndTheNextStartRestoresIt() {
        TestBackend()
        val first = rule.startApp()
        rule.waitFor("an ad") { first.mainViewModel.hasLoadedAd.value == true }
        rule.onNodeWithText("+ 10%").performClick()
        // At least two seconds of the 3600-second countdown have passed, so the saved
        // exit_hour_time is 3598 or less.
        rule.waitFor("two seconds of countdown") { first.repository.currentHourTime.value!! <= 3598L }
        first.leave()
        val saved = first.query { it.mainDataDao().get() }
        assertTrue(saved.hour_boost == 10f && saved.exit_hour_time <= 3598L)
        val activity = rule.startApp()
        rule.waitFor("the restored boost") { activity.repository.hourlyBoost.value == 10f }
        // The restored countdown goes on from the saved value, not from 3600; a value such as 3598
        // seconds shows as 0:59:58.
        assertTrue(activity.repository.currentHourTime.value!! in 3500L..saved.exit_hour_time)
        rule.onNodeWithText("0:59:", substring = true).assertExists()
        rule.onAllNodesWithText("Connect to the server to start mining")[0].assertExists()
    }

    @Test
    fun eventLogSendsTheDeviceIdentifierTheEventAndTheSource() {
        val backend = TestBackend()
        rule.startApp()
        rule.onNodeWithText("Server").performClick()
        rule.waitFor("the log") { backend.forms("server_logs.php").isNotEmpty() }
        // Turning the server on posts exactly one server_logs.php form, with the device id, the
        // log text and the app source.
        assertEquals(mapOf("user_id" to DataRepository.generateDeviceIdentifier(), "log" to "User turned on his Server", "app" to MainActivity.source),
            backend.forms("server_logs.php").single())
    }
}
