package garsanex.promo.ton

import garsanex.promo.ton.data.db.AppDatabase
import garsanex.promo.ton.network.RetrofitClient
import garsanex.promo.ton.ui.view.CustomToastView

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList

const val CONFIG_JSON = """{"unityID":"game","unityBlock":"Rewarded","partnerImageURL":"","partnerURL":"https://partner.test/?level=",
 "partnerName":"Partner wallets","maxValue":0.004,"mining":0.00001513}"""
const val ADS_JSON = """{"ads":[{"ID":"b1","IMAGE_URL":"","TEXT":"First bonus","URL":"https://bonus.test/1","SUMM":0.001},
 {"ID":"b2","IMAGE_URL":"","TEXT":"Big bonus","URL":"https://bonus.test/2","SUMM":0.004}]}"""

fun transactionJson(code: String, status: Int, source: String = MainActivity.source, value: Float = 12.5f) =
    """{"creation_time":"2026-12-01 10:00:00","value":$value,"server_time":"2026-12-01 10:00:00","source":"$source",
    "email":null,"promocode":"$code","status":$status}"""

/**
 * A mock of the app's backend on this machine: serves the given files under /ton/ (404 otherwise),
 * lists and creates withdrawals unless a file answers for them, and records every request. The app's backend.url setting points at it.
 */
class TestBackend(
    val files: MutableMap<String, String> = mutableMapOf("ads-en.json" to ADS_JSON, "config-en.json" to CONFIG_JSON),
    val withdrawals: MutableList<String> = CopyOnWriteArrayList(),
) : Dispatcher() {
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val server = MockWebServer()

    init {
        server.dispatcher = this
        server.start()
        System.setProperty(RetrofitClient.BACKEND_URL_SETTING, server.url("/").toString())
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests += request
        val name = request.path!!.removePrefix("/ton/")
        val json = files[name] ?: when (name) {
            "check_withdrawals.php" -> """{"moneyList":[${withdrawals.joinToString(",")}],"message":"ok","success":1}"""
            "create_withdrawals.php" -> {
                withdrawals += transactionJson("NEW-${withdrawals.size}", 0, value = 114.37f)
                """{"promocode":"NEW","message":"created","success":1}"""
            }
            "server_logs.php" -> """{"message":"logged","success":1}"""
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setBody(json)
    }

    /** The form fields of the recorded requests to the given /ton/ path. */
    fun forms(path: String): List<Map<String, String>> = requests.filter { it.path == "/ton/$path" }.map { request ->
        request.body.clone().readUtf8().split('&').associate { field ->
            java.net.URLDecoder.decode(field.substringBefore('='), "UTF-8") to
                java.net.URLDecoder.decode(field.substringAfter('='), "UTF-8")
        }
    }
}

val context: Context get() = ApplicationProvider.getApplicationContext()

fun goOffline() = shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

/** Starts MainActivity as the launcher does and waits out the splash screen; leave() closes it. */
fun ComposeTestRule.startApp(): MainActivity {
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    lateinit var activity: MainActivity
    scenario.onActivity { activity = it; scenarios[it] = scenario }
    mainClock.advanceTimeBy(4500)
    waitForIdle()
    return activity
}

private val scenarios = HashMap<MainActivity, ActivityScenario<MainActivity>>()

fun MainActivity.leave() = scenarios.remove(this)!!.close()

/** Leaves every app a test started, which stops their timers. */
fun leaveAll() = scenarios.keys.toList().forEach { it.leave() }

/** Runs the main looper while the app's background work (network, database, timers) goes on. */
fun ComposeTestRule.waitFor(what: String, timeoutMillis: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
        waitForIdle()
    }
}

/** Runs a query of the app's cache on its database executor, after the work queued before it. */
fun <T> MainActivity.query(block: (AppDatabase) -> T): T = AppDatabase.databaseWriteExecutor.submit(Callable { block(db) }).get()

/** The text of the latest toast, which the app shows through a CustomToastView. */
fun latestToastText(): String? = (ShadowToast.getLatestToast()?.view as CustomToastView?)?.text?.toString()
