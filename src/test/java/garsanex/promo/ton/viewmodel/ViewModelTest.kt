/*
 * Starts the app's activity under Robolectric against a TestBackend, then drives MainActivity's
 * main and withdrawal view models directly and checks the results in the repository, the database,
 * the log, the latest toast and the requests the backend recorded. The backend is created and
 * filled before startApp, since the app asks it for files and withdrawals once started, and
 * waitFor polls for results that arrive from it. Every activity is left after each test.
 */
package garsanex.promo.ton.viewmodel

import garsanex.promo.ton.ADS_JSON
import garsanex.promo.ton.CONFIG_JSON
import garsanex.promo.ton.TestBackend
import garsanex.promo.ton.data.db.bonus.BonusTable
import garsanex.promo.ton.data.model.Ads
import garsanex.promo.ton.data.model.REWARDED_AD_TYPE
import garsanex.promo.ton.goOffline
import garsanex.promo.ton.latestToastText
import garsanex.promo.ton.leave
import garsanex.promo.ton.leaveAll
import garsanex.promo.ton.query
import garsanex.promo.ton.startApp
import garsanex.promo.ton.transactionJson
import garsanex.promo.ton.waitFor

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The branches of the view models that the jobs rest on, through the view models MainActivity joins. */
@RunWith(RobolectricTestRunner::class)
class ViewModelTest {
    /**
     * An empty rule: the tests launch the activity themselves through startApp, and the rule only
     * waits and finds nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() = leaveAll()

    @Test
    fun aBonusOfSumZeroChangesNothing() {
        TestBackend()
        val activity = rule.startApp()
        // With the first bonus's sum set to 0, the list keeps both bonuses, the balance stays 0
        // and no bonus id is stored.
        activity.mainViewModel.countBonus(activity.mainViewModel.listBonuses.value!![0].apply { summ = 0f })
        rule.waitForIdle()
        assertEquals(2, activity.mainViewModel.listBonuses.value!!.size)
        assertEquals(0f, activity.repository.balanceBTC.value)
        assertTrue(activity.query { it.bonusDao().getAll() }.isEmpty())
    }

    @Test
    fun aBonusWhoseIdIsRecordedIsNotRecordedAgain() {
        TestBackend()
        val activity = rule.startApp()
        // b1, the first bonus, is stored beforehand, so counting it writes no second row and logs
        // didntsave once under tonsetvercrash.
        activity.query { it.bonusDao().insert(BonusTable("b1")) }
        activity.mainViewModel.countBonus(activity.mainViewModel.listBonuses.value!![0])
        assertEquals(listOf("b1"), activity.query { it.bonusDao().getAll() }.map { it.id })
        assertEquals(listOf("didntsave"), ShadowLog.getLogsForTag("tonsetvercrash").map { it.msg })
    }

    @Test
    fun aLaterStartCachesTheNewTransactionsAndBonusesToo() {
        // The first start caches withdrawal A and both bonuses; the backend then gets withdrawal B
        // and bonus b3, and a second start must add just those, keeping the stored order.
        val backend = TestBackend(withdrawals = mutableListOf(transactionJson("A", 0)))
        val first = rule.startApp()
        rule.waitFor("the first cache") { first.query { it.transactionDao().getAll() }.size == 1 && first.query { it.totalBonusDao().getAll() }.size == 2 }
        first.leave()
        backend.withdrawals += transactionJson("B", 0)
        // Replacing the closing ]} appends b3 as a new element at the end of the bonus list.
        backend.files["ads-en.json"] = ADS_JSON.replace("]}", """,{"ID":"b3","IMAGE_URL":"","TEXT":"New bonus","URL":"u","SUMM":0.001}]}""")
        val activity = rule.startApp()
        rule.waitFor("the new rows") {
            activity.query { it.transactionDao().getAll() }.map { it.promocode } == listOf("A", "B") &&
                activity.query { it.totalBonusDao().getAll() }.map { it.id } == listOf("b1", "b2", "b3")
        }
    }

    @Test
    fun aTapWithNoAdLoadedOnlyAsksForOne() {
        TestBackend()
        val viewModel = rule.startApp().mainViewModel
        rule.waitFor("an ad") { viewModel.hasLoadedAd.value == true }
        // hasLoadedAd is forced false after a real load, so the tap finds no ad: nothing plays, no
        // boost is granted, and a new load sets the flag back.
        viewModel.hasLoadedAd.value = false
        viewModel.boostRewardClick(REWARDED_AD_TYPE.PERMANENT)
        assertEquals(false, viewModel.isPlayingAd.value)
        rule.waitFor("the asked ad") { viewModel.hasLoadedAd.value == true }
        assertEquals(0f, viewModel.permanentBoost.value)
    }

    @Test
    fun anAdEndWithoutAStartedAdGrantsNothing() {
        TestBackend()
        val activity = rule.startApp()
        // currentAd is set but no ad was shown, so onAdEnd must leave the hourly and general
        // boosts at 0.
        activity.mainViewModel.currentAd.value = REWARDED_AD_TYPE.HOURLY
        activity.mainViewModel.onAdEnd()
        rule.waitForIdle()
        assertEquals(listOf(0f, 0f), listOf(activity.repository.hourlyBoost.value, activity.repository.generalBoost.value))
    }

    @Test
    fun httpErrorsOnTheLocalisedFilesFallBackToTheDefaultFiles() {
        // Only the default files exist, so the en files fail and the app falls back; the changed
        // partner name shows the config came from the default file, and the paths show both names
        // were asked for.
        val backend = TestBackend(mutableMapOf("ads-default.json" to ADS_JSON, "config-default.json" to CONFIG_JSON.replace("Partner wallets", "Default partner")))
        val activity = rule.startApp()
        rule.waitFor("the default files") { activity.repository.config.value!!.partnerName == "Default partner" }
        rule.onNodeWithText("First bonus").assertExists()
        assertEquals(setOf("/ton/ads-en.json", "/ton/ads-default.json", "/ton/config-en.json", "/ton/config-default.json"),
            backend.requests.map { it.path }.filter { it!!.endsWith(".json") }.toSet())
    }

    @Test
    fun withdrawalBelowTheLimitOrOfflineOnlyToasts() {
        val backend = TestBackend()
        val activity = rule.startApp()
        val viewModel = activity.withdrawalViewModel
        viewModel.createTransaction()
        // With a balance of 0, the whole limit, shown as 0.00400000 TON, is left to go.
        assertEquals("Left before withdrawal: 0.00400000 TON", latestToastText())
        // A bonus of 0.004 brings the balance to 4000, the limit, so only being offline stops the
        // second try; no form reaches the backend and the balance is untouched.
        activity.mainViewModel.countBonus(Ads("big", "", "Big", "u", 0.004f))
        goOffline()
        viewModel.createTransaction()
        assertEquals("Please connect to Internet", latestToastText())
        assertEquals(4000f, activity.repository.balanceBTC.value!!, 0.01f)
        assertTrue(backend.forms("create_withdrawals.php").isEmpty())
    }

    @Test
    fun aRejectedWithdrawalGivesTheBalanceBack() {
        val backend = TestBackend()
        // The backend refuses the withdrawal; the balance must come back to 4000 with withdrawal
        // allowed again, after exactly one request.
        backend.files["create_withdrawals.php"] = """{"message":"rejected","success":0}"""
        val activity = rule.startApp()
        activity.mainViewModel.countBonus(Ads("big", "", "Big", "u", 0.004f))
        activity.withdrawalViewModel.createTransaction()
        rule.waitFor("the balance given back") { activity.repository.balanceBTC.value!! > 0f }
        assertEquals(4000f, activity.repository.balanceBTC.value!!, 0.01f)
        assertEquals(true, activity.repository.canWithdraw.value)
        assertEquals(1, backend.forms("create_withdrawals.php").size)
    }

    @Test
    fun partnerUrlGetsTheNumberOfWithdrawalsOnlyWhereItAsksForIt() {
        TestBackend()
        val activity = rule.startApp()
        val viewModel = activity.withdrawalViewModel
        // The count of transactionList entries, nulls included, goes right after level=: 0 with
        // none, 2 with two; a URL without level= comes back unchanged.
        assertEquals("https://p/?level=0", viewModel.getUrlString("https://p/?level="))
        activity.repository.transactionList.value = listOf(null, null)
        assertEquals("https://p/?level=2&x=1", viewModel.getUrlString("https://p/?level=&x=1"))
        assertEquals("https://p/?id=7", viewModel.getUrlString("https://p/?id=7"))
    }
}
