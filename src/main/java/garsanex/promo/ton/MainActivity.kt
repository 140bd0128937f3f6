/*
 * Hosts the whole app in one activity: onCreate builds one DataRepository and one Room database
 * and hands both to MainViewModel and WithdrawalViewModel, whose screens find them by Screen key.
 * Start and stop pass the cache load and save to MainViewModel. The activity is also the Unity Ads
 * listener: load and show callbacks set MainViewModel's ad flags, and a completed ad calls onAdEnd
 * and loads the next one.
 */
package garsanex.promo.ton

import garsanex.promo.ton.data.DataRepository
import garsanex.promo.ton.data.db.AppDatabase
import garsanex.promo.ton.data.model.ShowAdsI
import garsanex.promo.ton.data.model.Screen
import garsanex.promo.ton.ui.theme.SplashBG
import garsanex.promo.ton.ui.view.CustomToastView
import garsanex.promo.ton.ui.view.NavigationItem
import garsanex.promo.ton.viewmodel.MainViewModel
import garsanex.promo.ton.viewmodel.WithdrawalViewModel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/**
 * The start: builds the repository, the cache and both view models, shows the navigation, and
 * shows the rewarded ads for MainViewModel.
 */
class MainActivity : ComponentActivity(), ShowAdsI, IUnityAdsInitializationListener,
    IUnityAdsLoadListener, IUnityAdsShowListener {

    companion object {
        /** Sent with every withdrawal and event, and used to keep only this app's withdrawals. */
        val source = "garsanex.promo.ton"

        /**
         * Returns false when there is no active network, because the safe call gives null and null
         * == true is false.
         */
        fun isOnline(context: Context): Boolean {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            return connectivity.activeNetworkInfo?.isConnected == true
        }

        /** The language of the bonus and config files to ask for, such as "en". */
        fun getLocale(application: Application): String =
            application.resources.configuration.locales[0].language
    }

    /**
     * All four are set once in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var repository: DataRepository
    internal lateinit var db: AppDatabase
    internal lateinit var mainViewModel: MainViewModel
    internal lateinit var withdrawalViewModel: WithdrawalViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = DataRepository()
        db = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "ton_database").build()
        mainViewModel = MainViewModel(application, this, this, repository, db, this)
        withdrawalViewModel = WithdrawalViewModel(application, repository, db, this)
        // Only MainScreen and WithdrawalScreen are keys; the splash destination uses the
        // MainScreen entry.
        val viewModelMap = hashMapOf<Screen, ViewModel>(
            Screen.MainScreen to mainViewModel,
            Screen.WithdrawalScreen to withdrawalViewModel
        )
        setContent {
            val navController = rememberNavController()
            // The selected route starts at the splash, and remember keeps it and the
            // NavigationItem across recompositions.
            val selected = remember { mutableStateOf(Screen.SplashScreen.route) }
            val navigationItem = remember { NavigationItem(selected, navController, viewModelMap) }
            LazyColumn(Modifier.fillMaxSize().background(SplashBG)) {
                item { navigationItem(this) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mainViewModel.loadDBData()
    }

    override fun onStop() {
        // Saves before super.onStop; the leaving test reads this saved row right after closing the
        // activity.
        mainViewModel.saveDataOnExit()
        super.onStop()
    }

    override fun showUnityAds() {
        // The placement is the loaded config's unityBlock, such as Rewarded in the tests' config.
        UnityAds.show(this, mainViewModel.config.value!!.unityBlock, this)
    }

    override fun showCustomToast(c: Context, text: String, duration: Int) {
        val toastView = CustomToastView(c)
        toastView.setMessage(text)
        @Suppress("DEPRECATION")
        Toast(c).apply {
            view = toastView
            this.duration = duration
        }.show()
    }

    override fun onInitializationComplete() {
        Log.d("ads", "initialized")
    }

    override fun onUnityAdsAdLoaded(placementId: String) {
        mainViewModel.hasLoadedAd.value = true
    }

    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
        Log.d("ads", "failed to load $placementId: $message")
    }

    override fun onUnityAdsShowStart(placementId: String) {
        // Cleared once this ad starts, because it is used up; the next load sets it again.
        mainViewModel.hasLoadedAd.value = false
    }

    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        // Reports the reward first, then reloads the same placement so hasLoadedAd turns true
        // again, which the boost test waits for between taps.
        mainViewModel.onAdEnd()
        UnityAds.load(placementId, this)
    }

    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        Log.d("ads", "failed to show $placementId: $message")
        // Both the observable flag and the plain field are reset, because a failed show never
        // reaches onAdEnd.
        mainViewModel.isPlayingAd.value = false
        mainViewModel.isPlayingAdVar = false
    }
}
