package garsanex.promo.ton.ui.view

import garsanex.promo.ton.data.model.Screen
import garsanex.promo.ton.viewmodel.MainViewModel
import garsanex.promo.ton.viewmodel.WithdrawalViewModel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController

/**
 * The destinations of NavigationHostBuilder: each hands its screen the view model from the map and
 * callbacks that keep the selected route current.
 */
@Composable
internal fun SplashContent(
    @Suppress("UNUSED_PARAMETER") scope: ColumnScope,
    navController: NavHostController,
    viewModelMap: HashMap<Screen, ViewModel>,
    selected: MutableState<String>,
) {
    SplashScreen(
        navController = navController,
        // true while the splash shows again, false once it has handed over to Mining
        onChange = { onSplash ->
            selected.value = if (onSplash) Screen.SplashScreen.route else Screen.MainScreen.route
        },
        selectSplash = { selected.value = Screen.SplashScreen.route },
        viewModel = viewModelMap[Screen.MainScreen] as MainViewModel
    )
}

@Composable
internal fun MainContent(
    navController: NavHostController,
    viewModelMap: HashMap<Screen, ViewModel>,
    selected: MutableState<String>,
) {
    MainScreen(navController, viewModelMap[Screen.MainScreen] as MainViewModel) {
        selected.value = Screen.MainScreen.route
    }
}

@Composable
internal fun WithdrawalContent(
    navController: NavHostController,
    viewModelMap: HashMap<Screen, ViewModel>,
    selected: MutableState<String>,
) {
    WithdrawalScreen(navController, viewModelMap[Screen.WithdrawalScreen] as WithdrawalViewModel) {
        selected.value = Screen.WithdrawalScreen.route
    }
}
