/*
 * Runs each DAO of AppDatabase against an in-memory Room database, first on empty tables, then
 * through inserts, updates, reads and a delete, checking that the columns come back as they were
 * written.
 */
package garsanex.promo.ton.data.db

import garsanex.promo.ton.data.DataRepository
import garsanex.promo.ton.data.db.bonus.BonusTable
import garsanex.promo.ton.data.db.config.ConfigTable
import garsanex.promo.ton.data.db.data.DataTable
import garsanex.promo.ton.data.db.totalbonus.TotalBonusTable
import garsanex.promo.ton.data.db.transaction.TransactionTable
import garsanex.promo.ton.data.model.Ads
import garsanex.promo.ton.data.model.AdsConfig

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-written DAOs through the hand-written AppDatabase_Impl and its schema. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * In memory, so each test instance starts with empty tables; main-thread queries are allowed
     * because Room rejects them otherwise and Robolectric runs the test on the main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @Test
    fun emptyTablesReadAsNullOrEmpty() {
        // The single-row tables read back as null when empty, the list tables as empty lists.
        assertNull(db.mainDataDao().get())
        assertNull(db.configDao().get())
        assertTrue(db.bonusDao().getAll().isEmpty() && db.totalBonusDao().getAll().isEmpty() && db.transactionDao().getAll().isEmpty())
    }

    @Test
    fun rowsAreInsertedUpdatedReadBackAndDeleted() {
        val data = DataTable(DataRepository(), 1234L, 42).apply { balance = 10f; is_server_turned_on = true }
        db.mainDataDao().insert(data)
        // The same object is updated after the insert, so the update must match the inserted row;
        // the constructor's 1234 and 42 come back as exit_time and random_for_save.
        db.mainDataDao().update(data.apply { balance = 20f; exit_hour_time = 99 })
        with(db.mainDataDao().get()) {
            assertEquals(listOf(20f, 1234L, 99L, 42, true), listOf(balance, exit_time, exit_hour_time, random_for_save, is_server_turned_on))
        }

        val config = AdsConfig("game", "block", "img", "https://p/?level=", "partner", 0.004f, 1.5e-5f)
        db.configDao().insert(ConfigTable(config))
        // apply changes the same AdsConfig before it is wrapped again, so only partnerName differs
        // and the other columns must survive the update.
        db.configDao().update(ConfigTable(config.apply { partnerName = "other" }))
        with(db.configDao().get()) { assertEquals(listOf("other", "https://p/?level=", 0.004f), listOf(partnerName, partnerUrl, maxValue)) }

        db.bonusDao().insert(BonusTable("b1"))
        assertEquals(listOf("b1"), db.bonusDao().getAll().map { it.id })

        val first = Ads("a", "img", "First", "u1", 1f)
        db.totalBonusDao().insert(TotalBonusTable(first))
        db.totalBonusDao().insert(TotalBonusTable(Ads("b", "img", "Second", "u2", 2f)))
        db.totalBonusDao().update(TotalBonusTable(first.apply { text = "Changed" }))
        // The delete passes only the id with empty fields, and row b still goes, so rows are
        // matched by id.
        db.totalBonusDao().delete(TotalBonusTable(Ads("b", null, null, null, 0f)))
        assertEquals(listOf("a" to "Changed"), db.totalBonusDao().getAll().map { it.id to it.text })

        val transaction = TransactionTable().apply { promocode = "CODE"; value = 114.37f; source = "app" }
        db.transactionDao().insert(transaction)
        // Status is set on the inserted object and the read shows a single row, so the update
        // found the row that was inserted.
        db.transactionDao().update(transaction.apply { status = 1 })
        assertEquals(listOf("CODE" to 1), db.transactionDao().getAll().map { it.promocode to it.status })
    }
}
