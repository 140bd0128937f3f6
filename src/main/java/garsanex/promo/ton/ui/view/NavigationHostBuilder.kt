/*
 * Registers three destinations in the navigation graph (splash, main and withdrawal), keyed by
 * each screen's route. Each destination draws its content from the same navigation controller,
 * view-model map and selected-route state. The class is a function type, so an instance can be
 * passed straight to NavHost as its graph builder.
 */
package garsanex.promo.ton.ui.view

import garsanex.promo.ton.data.model.Screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * Of these values, only the splash destination receives the column scope.
 */
internal class NavigationHostBuilder(
    private val scope: ColumnScope,
    private val navController: NavHostController,
    private val viewModelMap: HashMap<Screen, ViewModel>,
    private val selected: MutableState<String>,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(navHost: NavGraphBuilder) {
        with(navHost) {
            // This route is the NavHost start destination in NavigationItem, so this content
            // appears first.
            composable(Screen.SplashScreen.route) {
                SplashContent(scope, navController, viewModelMap, selected)
            }

            composable(Screen.MainScreen.route) {
                MainContent(navController, viewModelMap, selected)
            }

            composable(Screen.WithdrawalScreen.route) {
                WithdrawalContent(navController, viewModelMap, selected)
            }
        }
    }
}
