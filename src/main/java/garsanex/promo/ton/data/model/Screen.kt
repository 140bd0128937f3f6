package garsanex.promo.ton.data.model

/**
 * The navigation routes of the app's three screens.
 */
sealed class Screen(val route: String) {
    object SplashScreen : Screen("splash_screen")
    object MainScreen : Screen("main_screen")
    object WithdrawalScreen : Screen("withdrawal_screen")
}
