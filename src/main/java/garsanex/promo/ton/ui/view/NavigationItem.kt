/*
 * Builds the app's navigation area inside a lazy list item: an optional top bar above a NavHost
 * whose graph comes from NavigationHostBuilder. The shared selected-route state sets the layout.
 * On the splash route the column fills the screen and the bar is hidden. On any other route the
 * column is padded and the bar is shown. The bar and the graph receive the same controller,
 * view-model map and state object.
 */
package garsanex.promo.ton.ui.view

import garsanex.promo.ton.data.model.Screen
import garsanex.promo.ton.viewmodel.MainViewModel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

internal class NavigationItem(
    private val selected: MutableState<String>,
    private val navController: NavHostController,
    private val viewModelMap: HashMap<Screen, ViewModel>,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The two padding calls add up, leaving 32dp above the content and 16dp on the other
        // sides.
        Column(
            modifier = if (selected.value != Screen.SplashScreen.route) Modifier
                .padding(16.dp)
                .padding(top = 16.dp)
            else
                Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(space = 16.dp)
        ) {
            // Reading selected.value here makes the column recompose when the route changes, so
            // the bar appears or disappears with it.
            if (selected.value != Screen.SplashScreen.route)
                // The map must hold a MainViewModel under Screen.MainScreen. If it is missing, the
                // !! throws a NullPointerException, and a different type makes the cast fail.
                NavigationTopBar(
                    selected = selected,
                    navController = navController,
                    viewModel = viewModelMap[Screen.MainScreen]!! as MainViewModel
                )
            // Passing the Column's own scope as this lets the splash destination lay out inside
            // this column.
            NavHost(
                navController = navController,
                startDestination = Screen.SplashScreen.route,
                builder = NavigationHostBuilder(this, navController, viewModelMap, selected)
            )
        }
    }
}
