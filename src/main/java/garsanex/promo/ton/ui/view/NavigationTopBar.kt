/*
 * Draws a rounded two-tab bar: the left image switches to the Mining screen and the right image to
 * the Withdrawal screen, with the tab labels laid over the images. The caller owns the selected
 * route in a MutableState, and each tap writes the new route there before navigating, so the
 * images and label colours recompose to match. The Withdrawal tab depends on the view model's
 * canAccessWithdrawal LiveData, observed as Compose state: when that flag is false, a tap only
 * shows a toast and does not navigate.
 */
package garsanex.promo.ton.ui.view

import garsanex.promo.ton.R
import garsanex.promo.ton.data.model.Screen
import garsanex.promo.ton.ui.theme.LightBG
import garsanex.promo.ton.ui.theme.TextHard
import garsanex.promo.ton.viewmodel.MainViewModel
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

@Composable
fun NavigationTopBar(
    selected: MutableState<String>,
    navController: NavController,
    viewModel: MainViewModel
){

    // Recomposes the bar whenever the view model changes the access flag, and the Withdrawal click
    // handler reads the latest value at tap time.
    val canAccessWithdrawal by viewModel.canAccessWithdrawal.observeAsState()


    // The Box stacks its children, and later children paint over earlier ones, so the two label
    // Boxes below appear on top of the image Row.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(LightBG, RoundedCornerShape(16.dp)),

        contentAlignment = Alignment.TopStart) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // Uses left_picked only while Mining is the selected route and falls back to
            // image_plug otherwise, the same drawable the right tab uses when it is unselected.
            Image(painter = painterResource(id = if (selected.value == Screen.MainScreen.route) R.drawable.left_picked else R.drawable.image_plug),
                "",
                modifier = Modifier.clickable {
                    // Tapping the tab that is already selected does nothing, and switching tabs
                    // pops back to Mining first, so switching doesn't grow the back stack.
                    if (selected.value != Screen.MainScreen.route){
                        selected.value = Screen.MainScreen.route
                        navController.navigate(Screen.MainScreen.route) { popUpTo(Screen.MainScreen.route); launchSingleTop = true }
                    } },
                contentScale = ContentScale.FillHeight
                )
            Image(painter = painterResource(id = if (selected.value == Screen.WithdrawalScreen.route) R.drawable.right_picked else R.drawable.image_plug),
                "", modifier = Modifier.clickable {
                    if (canAccessWithdrawal!!){
                        if (selected.value != Screen.WithdrawalScreen.route){
                            selected.value = Screen.WithdrawalScreen.route
                            // Unlike the Mining tap, this call does not set launchSingleTop. The
                            // selected check above keeps repeat taps from pushing a second
                            // Withdrawal entry, and popUpTo leaves Mining as the entry beneath it.
                            navController.navigate(Screen.WithdrawalScreen.route) { popUpTo(Screen.MainScreen.route) }
                        }
                    }else{
                        // The toast shows restSum as formatted by getBalanceText at the moment of
                        // the tap.
                        viewModel.showToast("Left before withdrawal: ${getBalanceText(viewModel.restSum)}")
                    }

                },
                contentScale = ContentScale.FillHeight)
        }
        // The 48dp start inset here and the 32dp end inset below set where each label sits over
        // its image.
        Box(modifier = Modifier
            .padding(start = 48.dp)
            .align(Alignment.CenterStart),
            contentAlignment = Alignment.TopStart) {
            Text(
                text = "Mining",
                modifier = Modifier.align(Alignment.Center),
                color = if (selected.value == Screen.MainScreen.route) Color.White else TextHard,
                fontSize = 20.sp
            )
        }

        Box(modifier = Modifier
            .padding(end = 32.dp)
            .align(Alignment.CenterEnd),
            contentAlignment = Alignment.TopStart) {
            Text(
                text = "Withdrawal",
                modifier = Modifier.align(Alignment.Center),
                color = if (selected.value != Screen.MainScreen.route) Color.White else TextHard,
                fontSize = 20.sp
            )
        }
    }
}
