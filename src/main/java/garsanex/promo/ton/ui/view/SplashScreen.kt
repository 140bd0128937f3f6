/*
 * Shows a splash with an icon, a title and an animated loading label, then moves on to the main
 * screen either by a timer or by a tap. The two LaunchedEffect blocks are keyed on a constant, so
 * each runs once per entry into composition. One cycles the label. The other calls selectSplash
 * and then picks a path from viewModel.hasSplashed. On a first visit it navigates after
 * viewModel.delay_time and then marks the splash done. On a later visit it calls onChange(true)
 * and waits for a tap, whose handler navigates and calls onChange(false).
 */
package garsanex.promo.ton.ui.view

import garsanex.promo.ton.R
import garsanex.promo.ton.data.model.Screen
import garsanex.promo.ton.ui.theme.NovaFamily
import garsanex.promo.ton.ui.theme.TextLight
import garsanex.promo.ton.viewmodel.MainViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    navController: NavHostController,
    onChange: (Boolean) -> Unit,
    selectSplash: () -> Unit,
    viewModel: MainViewModel
) {
    // remember keeps the label across recompositions, so the loop below advances from the label's
    // current value instead of restarting at "Loading".
    val loadingText = remember { mutableStateOf("Loading") }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 80.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.BottomCenter)
                .clickable(enabled = viewModel.hasSplashed) {
                    navController.navigate(Screen.MainScreen.route)
                    viewModel.hasSplashed = true
                    onChange(false)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(160.dp)
        ) {
            Image(painter = painterResource(id = R.drawable.ton_icon),
                contentDescription = "",
                modifier = Modifier.size(200.dp))

            Text(
                text = "TON Airdrop Promo",
                color = TextLight,
                fontFamily = NovaFamily,
                fontSize = 32.sp
            )

            // The loading label appears only while hasSplashed is false; a return visit shows just
            // the icon and the title.
            if(!viewModel.hasSplashed) {
                Text(
                    text = loadingText.value,
                    color = TextLight,
                    fontFamily = NovaFamily,
                    fontSize = 16.sp
                )
            }
        }
    }

    LaunchedEffect(true) {
        delay(500)
        // Each label lasts 500 ms in the cycle "Loading" → "Loading." → "Loading.." → "Loading..."
        // and back. A value outside these four would stop the label changing. The loop only ends
        // when the effect is cancelled.
        while (true) {
            when (loadingText.value) {
                "Loading" -> loadingText.value = "Loading."
                "Loading." -> loadingText.value = "Loading.."
                "Loading.." -> loadingText.value = "Loading..."
                "Loading..." -> loadingText.value = "Loading"
            }
            delay(500)
        }
    }

    LaunchedEffect(true) {
        selectSplash()
        // hasSplashed is read once when the effect starts, so a later change to it does not switch
        // branches.
        if(viewModel.hasSplashed) {
            onChange(true)
        } else {
            // Auto-advance path: waits viewModel.delay_time, navigates, then waits another 1000 ms
            // before setting hasSplashed, so the click handler stays disabled until then. The
            // splash leaves composition during that wait, which cancels it, so the flag and
            // onChange(false) are set in finally.
            delay(viewModel.delay_time)
            navController.navigate(Screen.MainScreen.route)
            try {
                delay(1000)
            } finally {
                viewModel.hasSplashed = true
                onChange(false)
            }
        }
    }


}
