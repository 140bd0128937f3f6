/*
 * Checks DataRepository on its own under Robolectric: the balance and its withdrawal limit,
 * resetting, the boost caps and their sum, boost timers running out, and the earnings added when
 * saved data is restored after an absence. Each test calls the repository's public methods and
 * reads the resulting values, usually after idle() has run the work queued on the main looper. The
 * boost timers tick on their own threads, so the repositories whose timers keep running are
 * cancelled before their test ends.
 */
package garsanex.promo.ton.data

import garsanex.promo.ton.data.db.data.DataTable

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataRepositoryTest {
    /**
     * JUnit makes a new test instance for each test, so each test starts from a fresh repository.
     */
    private val repository = DataRepository()

    /**
     * Robolectric holds main-looper tasks until the looper is idled, so this runs them before a
     * value is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Stops both boost timers of the field repository after each test so their threads do not
     * outlive it; repositories built by restore() are cancelled inside their own test.
     */
    @After
    fun stopTimers() {
        repository.hourTimer?.cancel()
        repository.hour24Timer?.cancel()
    }

    @Test
    fun balanceStopsAtTheWithdrawalLimitAndUnlocksWithdrawal() {
        // 3000 is under the limit, so withdrawal stays locked; adding 5000 gives 8000, which is
        // cut to the 4000 limit of a fresh repository, so the percentage reaches 1 and both
        // withdrawal flags turn on.
        repository.updateBalance(3000f)
        assertEquals(false, repository.canWithdraw.value)
        repository.updateBalance(5000f)
        idle()
        assertEquals(4000f, repository.balanceBTC.value!!, 0.01f)
        assertEquals(listOf(true, true), listOf(repository.canWithdraw.value, repository.canAccessWithdrawal.value))
        assertEquals(1f, repository.endPercentageForWithdrawal.value)
        // the mining tick stops at the limit too
        repository.resetBalance()
        // With 10 left below the limit, the flagged call is expected to land on exactly 4000, so
        // it must add at least 10 and be cut there.
        repository.updateBalance(3990f)
        repository.updateBalance(0f, true)
        idle()
        assertEquals(4000f, repository.balanceBTC.value!!, 0.01f)
    }

    @Test
    fun resetBalanceClearsTheBalanceAndTheRightToWithdraw() {
        repository.updateBalance(5000f)
        idle()
        // Reset is checked after the limit was reached, so it must also clear the percentage and
        // lock withdrawal again, not just zero the balance.
        repository.resetBalance()
        idle()
        assertEquals(listOf(0f, 0f), listOf(repository.balanceBTC.value, repository.endPercentageForWithdrawal.value))
        assertEquals(false, repository.canWithdraw.value)
    }

    @Test
    fun eachBoostStopsAtItsLimitAndTheGeneralBoostIsTheirSum() {
        // Each round adds to all three boosts; 21 rounds take the hourly and 24-hour boosts to
        // their caps of 200 and 100 while the permanent one, at 1 a call, is at 21, so the sum is
        // 21 + 200 + 100 = 321.
        repeat(21) {
            repository.addPermanentBonus()
            repository.addHourlyBoost()
            repository.addHourly24Bonus()
        }
        assertEquals(listOf(21f, 200f, 100f), listOf(repository.permanentBoost.value, repository.hourlyBoost.value, repository.hourly24Boost.value))
        assertEquals(321f, repository.generalBoost.value)
        // 21 + 80 = 101 permanent calls would give 101, which the cap holds at 100.
        repeat(80) { repository.addPermanentBonus() }
        assertEquals(100f, repository.permanentBoost.value)
    }

    @Test
    fun aBoostTimerRunningOutClearsItsBoost() {
        repository.addHourlyBoost()
        repository.addHourly24Bonus()
        // Timers set to 1 run out almost at once; the loop polls every 20 ms, idling the looper
        // each time, and gives up after 5 seconds, leaving the assertion to fail.
        repository.setTimerHour(1)
        repository.setTimer24Hour(1)
        val end = System.currentTimeMillis() + 5000
        while ((repository.hourlyBoost.value != 0f || repository.hourly24Boost.value != 0f) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        assertEquals(listOf(0f, 0f), listOf(repository.hourlyBoost.value, repository.hourly24Boost.value))
    }

    /**
     * Builds saved data with balance 100, a 2% permanent and a 10% hourly boost (general 12),
     * hourLeft seconds left on the hourly boost and the server flag, then restores it into a new
     * repository with the limit raised to a million so the cap never cuts the earnings.
     */
    private fun restore(serverOn: Boolean, hourLeft: Long, awaySeconds: Long): DataRepository {
        val data = DataTable(DataRepository(), 0).apply {
            balance = 100f
            permanent_boost = 2f
            hour_boost = 10f
            general_boost = 12f
            exit_hour_time = hourLeft
            is_server_turned_on = serverOn
        }
        return DataRepository().apply {
            endSumForWithdrawal = 1e6f
            // restoreData takes the absence in milliseconds.
            restoreData(data, awaySeconds * 1000)
            idle()
        }
    }

    @Test
    fun restoringAddsTheEarningsOfTheAbsence() {
        // server on, the hourly boost outlived the absence: it counts throughout and its timer goes on
        val running = restore(serverOn = true, hourLeft = 3000, awaySeconds = 1200)
        // The base rate is 15.13 a second and the boosts add percentages of it: 100 + 18156 +
        // (12000 + 2400) * 0.1513 = 20434.72.
        assertEquals(100f + 15.13f * 1200 + (10 * 1200 + 2 * 1200) * 15.13f / 100, running.balanceBTC.value!!, 0.5f)
        assertEquals(listOf(10f, 12f), listOf(running.hourlyBoost.value, running.generalBoost.value))
        // the timer restarts at 1800 and ticks at once, on its own thread
        assertTrue(running.currentHourTime.value!! in 1798L..1800L)
        // the estimate counts the general boost as a percentage of the rate
        assertEquals((1e6f - running.balanceBTC.value!!) / (15.13f * 1.12f), running.estimatedEndTime.value!!.toFloat(), 1f)
        // @After only cancels the field repository's timers, so the timer of this restored one is
        // stopped here.
        running.hourTimer.cancel()
        // the boost ran out while away: it counts only for the seconds it had left
        val runOut = restore(serverOn = true, hourLeft = 600, awaySeconds = 3600)
        // The hourly boost counts for its 600 seconds and the permanent one for all 3600: 100 +
        // 54468 + (6000 + 7200) * 0.1513 = 56565.16.
        assertEquals(100f + 15.13f * 3600 + (10 * 600 + 2 * 3600) * 15.13f / 100, runOut.balanceBTC.value!!, 0.5f)
        assertEquals(listOf(0f, 0L), listOf(runOut.hourlyBoost.value, runOut.currentHourTime.value))
        // server off: nothing was mined
        val off = restore(serverOn = false, hourLeft = 3000, awaySeconds = 1200)
        // Even with boost time left and an absence, nothing is added when the server flag was off.
        assertEquals(100f, off.balanceBTC.value)
        assertEquals(false, off.isServerTurnedOn.value)
        // The hour timer is expected here too and is stopped for the same reason as above.
        off.hourTimer.cancel()
    }
}
