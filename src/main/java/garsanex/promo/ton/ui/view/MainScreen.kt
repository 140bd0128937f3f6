/*
 * Builds the main screen in Jetpack Compose from LiveData that MainViewModel exposes. The screen
 * shows a status line, a balance card with withdrawal progress, a server switch, four boost tiles
 * and a list of extra-bonus ads. Every value is read through observeAsState, so each LiveData
 * change recomposes the screen and re-picks texts, colours and icons from the current flags. Taps
 * go back to the view model: the server tile calls turnOnServer, three boost tiles call
 * boostRewardClick after an isOnline check, and each ad card calls countBonus before its URL
 * opens. Helpers at the end turn raw numbers into balance, percentage and countdown strings.
 */
package garsanex.promo.ton.ui.view

import garsanex.promo.ton.R
import garsanex.promo.ton.data.DataRepository
import garsanex.promo.ton.data.model.Ads
import garsanex.promo.ton.data.model.REWARDED_AD_TYPE
import garsanex.promo.ton.ui.theme.BoostBG
import garsanex.promo.ton.ui.theme.BorderTurnedOn
import garsanex.promo.ton.ui.theme.GreenTurnedOn
import garsanex.promo.ton.ui.theme.SplashBG
import garsanex.promo.ton.ui.theme.TextHard
import garsanex.promo.ton.ui.theme.TextLight
import garsanex.promo.ton.viewmodel.MainViewModel
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage

/**
 * Composes the whole main screen. Several flags are unwrapped with !!: isServerTurnedOn,
 * canWithdraw, isPlayingAd and the four isUsing flags. Their LiveData must therefore already hold
 * a value on the first composition, because observeAsState starts from the current LiveData value.
 * navController is received but is not read in this body.
 */
@Composable
fun MainScreen(navController: NavController, viewModel: MainViewModel, onLaunch: () -> Unit) {

    // The key is the constant true, so onLaunch runs once when MainScreen enters composition and
    // not on later recompositions. It runs again only if the screen leaves composition and comes
    // back, for example after navigating away and returning.
    LaunchedEffect(true) {
        onLaunch.invoke()
    }
    // This is the UriHandler of the current composition. It is handed to DynamicAds so that ad
    // cards can open their links.
    val uriHandler = LocalUriHandler.current
    val listBonuses by viewModel.listBonuses.observeAsState()
    val permanentBoost by viewModel.permanentBoost.observeAsState()
    val generalBoost by viewModel.generalBoost.observeAsState()
    val hourlyBoost by viewModel.hourlyBoost.observeAsState()
    val hourly24Boost by viewModel.hourly24Boost.observeAsState()
    val balance by viewModel.balance.observeAsState()
    val endSumPercentage by viewModel.endSumPercentage.observeAsState()
    val isServerTurnedOn by viewModel.isServerTurnedOn.observeAsState()
    val canAccessWithdrawal by viewModel.canAccessWithdrawal.observeAsState()
    val canWithdraw by viewModel.canWithdraw.observeAsState()
    // These four flags read the underscore-named properties of the view model directly. Each one
    // picks the border, background, icon and text colour of one boost tile.
    val isUsingGeneralBoost by viewModel._isUsingGeneralBoost.observeAsState()
    val isUsingPermanentBoost by viewModel._isUsingPermanentBoost.observeAsState()
    val isUsingHourlyBoost by viewModel._isUsingHourlyBoost.observeAsState()
    val isUsingHourly24Boost by viewModel._isUsingHourly24Boost.observeAsState()
    // While this is true, the three tappable boost tiles are disabled through their clickable
    // enabled flag.
    val isPlayingAd by viewModel.isPlayingAd.observeAsState()
    val currentHour24Time by viewModel.currentHour24Time.observeAsState()
    val currentHourTime by viewModel.currentHourTime.observeAsState()
    // formatClockEstimatedTime reads this value as a count of seconds.
    val estimatedEndTime by viewModel.estimatedEndTime.observeAsState()
    // Both colour stops are SplashBG, so the brush paints one flat colour. The balance card and
    // every ad card share it. It is rebuilt on each recomposition.
    val backgroundGradient = Brush.linearGradient(colors = listOf(SplashBG, SplashBG))


    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The top section holds the status line and the row with the balance card and the server
        // tile.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Picks one of three messages in priority order: server off first, then withdrawal not
            // yet allowed, otherwise withdrawal available. The if-else chain stops at the first
            // true branch, so canWithdraw is only unwrapped once the server is on.
            Text(
                text = if (!isServerTurnedOn!!) "Connect to the server to start mining" else if (!canWithdraw!!) "To withdraw you need to reach 100%" else "You can make withdrawal",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = TextLight,
                fontSize = 16.sp
            )
            // IntrinsicSize.Max makes the row as tall as its tallest child's intrinsic height.
            // Both children use fillMaxHeight, so the balance card and the server tile end up the
            // same height.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // With weights 2.85 and 1, the balance card gets 2.85/3.85 of the width left after
                // the 12dp gap, about 74%. The server tile gets the remaining 26% or so.
                Box(
                    Modifier
                        .fillMaxHeight()
                        .weight(2.85f)
                        .border(1.dp, BorderTurnedOn, RoundedCornerShape(16.dp))
                        .background(
                            brush = backgroundGradient,
                            RoundedCornerShape(16.dp)
                        )
                ) {
                    Column(
                        Modifier
                            .padding(16.dp)
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Image(
                            painter = painterResource(R.drawable.wallet),
                            contentDescription = "",
                            modifier = Modifier.size(32.dp)
                        )
                        Text(
                            text = "Balance",
                            modifier = Modifier.align(Alignment.Start),
                            color = TextHard,
                            fontSize = 16.sp
                        )
                        // A balance that has not arrived yet is shown as zero. Because of that,
                        // the "bug" branch of getBalanceText is never reached from here.
                        Text(
                            text = if (balance == null) {
                                getBalanceText(0f)
                            } else {
                                getBalanceText(balance)
                            },
                            modifier = Modifier.align(Alignment.Start),
                            fontSize = 22.sp,
                            color = GreenTurnedOn,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )
                        // Follows the same priority as the heading. Without the server only a hint
                        // is shown; with it, the card shows either the withdrawal notice or the
                        // countdown to it.
                        if (!isServerTurnedOn!!) {
                            Text(
                                text = "Connect to the server to start mining",
                                modifier = Modifier.align(Alignment.Start),
                                color = TextLight,
                                fontSize = 12.sp
                            )
                        } else {
                            if (canWithdraw!!) {
                                Text("You can make withdrawal", Modifier.align(Alignment.Start) , color = TextHard, fontSize = 12.sp)
                            } else {
                                // Aligned to the end, so the countdown and its caption sit against
                                // the card's right edge.
                                Column(
                                    modifier = Modifier
                                        .align(Alignment.End),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.End
                                ) {
                                    // formatClockEstimatedTime returns an empty string for null,
                                    // so this line stays blank until an estimate arrives.
                                    Text(
                                        formatClockEstimatedTime(estimatedEndTime),
                                        color = TextHard,
                                        fontSize = 12.sp
                                    )
                                    Text("left before withdrawal", color = TextHard, fontSize = 12.sp)
                                }
                            }
                        }
                    }
                    // Declared after the Column inside the same Box, so CircleProgressBar is drawn
                    // on top of it in the top-right corner. It sits 16dp from the edges, matching
                    // the column's padding. It receives the raw endSumPercentage and the unwrapped
                    // server flag.
                    Box(Modifier.align(Alignment.TopEnd).padding(top = 16.dp,end = 16.dp)) {
                        CircleProgressBar(endSumPercentage, isServerTurnedOn!!)
                    }
                }
                // The server tile is clickable only while the server is off. Once isServerTurnedOn
                // becomes true, the tile disables itself and switches to the green border, the
                // SplashBG background and the active icons. Further taps cannot call turnOnServer
                // again while the flag stays true.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .weight(1f)
                        .border(
                            1.dp,
                            if (isServerTurnedOn!!) GreenTurnedOn else Color.Transparent,
                            RoundedCornerShape(16.dp)
                        )
                        .clickable(
                            enabled = !isServerTurnedOn!!
                        ) {
                            viewModel.turnOnServer()

                        }
                        .background(
                            if (!isServerTurnedOn!!) BoostBG else SplashBG,
                            RoundedCornerShape(16.dp),

                            ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        Modifier
                            .padding(16.dp)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The title colour, the server icon and the switch icon all change to
                        // their active variants from the same isServerTurnedOn flag.
                        Text(
                            text = "Server",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = if (isServerTurnedOn!!) GreenTurnedOn else TextHard,
                            fontSize = 16.sp,
                        )
                        Image(
                            painter = painterResource(if (isServerTurnedOn!!) R.drawable.server_active else R.drawable.server_img),
                            contentDescription = "",
                            modifier = Modifier.size(32.dp)
                        )
                        Image(
                            painter = painterResource(if (isServerTurnedOn!!) R.drawable.turn_on_active else R.drawable.turn_on),
                            contentDescription = "",
                            modifier = Modifier.size(48.dp)
                        )
                    }
                }
            }
        }
        // The lower section holds the boost tiles and then the ad list.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "You can increase mining speed",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp),
                color = TextLight,
                fontSize = 16.sp
            )
            // The row has a fixed 170dp height. Every boost tile uses fillMaxHeight or a fraction
            // of it, so all tile heights derive from this value.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(170.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The permanent tile has no width modifier, so it is as wide as its content. The
                // Column to its right takes the rest of the row through fillMaxWidth.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .border(
                            1.dp,
                            if (isUsingPermanentBoost!!) BorderTurnedOn else Color.Transparent,
                            RoundedCornerShape(16.dp)
                        )
                        .clickable(
                            enabled = !isPlayingAd!!
                        ) {
                            // Taps are ignored while isPlayingAd is true. When the device is
                            // offline, a toast is shown and no ad is requested. Otherwise the view
                            // model receives the PERMANENT ad type.
                            if (viewModel.isOnline()) {
                                viewModel.boostRewardClick(REWARDED_AD_TYPE.PERMANENT)
                            } else {
                                viewModel.showToast("Please turn on Internet")
                            }
                        }
                        .background(
                            if (!isUsingPermanentBoost!!) BoostBG else SplashBG,
                            RoundedCornerShape(16.dp)
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        Modifier
                            .padding(12.dp)
                            .padding(vertical = 8.dp)
                            .fillMaxHeight(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(if (isUsingPermanentBoost!!) R.drawable.permanent_active else R.drawable.permanent),
                            contentDescription = "",
                            modifier = Modifier.size(48.dp)
                        )
                        // A zero or missing value becomes 0f, which makes getTextBoost fall back
                        // to 1, so the tile reads "+ 1%". Any other value is truncated, so 3.9
                        // reads "+ 3%".
                        Text(
                            text = getTextBoost(if (permanentBoost == 0f || permanentBoost == null) 0f else permanentBoost, 1),
                            color = if (isUsingPermanentBoost!!) TextLight else TextHard,
                            fontSize = 20.sp,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "BOOST",
                            color = if (isUsingPermanentBoost!!) TextLight else TextHard,
                            fontSize = 20.sp,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Bold
                        )

                    }


                }
                // This is the right side of the boost row: the general tile on top and the two
                // hourly tiles beneath it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // fillMaxHeight(0.4f) of the 170dp row gives the general tile about 68dp. The
                    // tile has no clickable modifier, so it only displays the general boost state.
                    Row(
                        Modifier
                            .fillMaxHeight(0.4f)
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                if (isUsingGeneralBoost!!) BorderTurnedOn else Color.Transparent,
                                RoundedCornerShape(16.dp)
                            )
                            .align(Alignment.CenterHorizontally)
                            .background(
                                if (!isUsingGeneralBoost!!) BoostBG else SplashBG,
                                RoundedCornerShape(16.dp)
                            )
                            .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(if (isUsingGeneralBoost!!) R.drawable.general_active else R.drawable.general),
                            contentDescription = "",
                            modifier = Modifier
                                .size(40.dp)
                                .align(Alignment.CenterVertically)
                        )
                        Text(
                            text = "GENERAL BOOST",
                            color = if (isUsingGeneralBoost!!) TextLight else TextHard,
                            fontSize = 14.sp,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            fontWeight = FontWeight.Bold
                        )
                        // The fallback here is 0, so a zero or missing general boost reads "+ 0%".
                        Text(
                            text = getTextBoost(if (generalBoost == 0f || generalBoost == null) 0f else generalBoost, 0),
                            color = if (isUsingGeneralBoost!!) TextLight else TextHard,
                            fontSize = 14.sp,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Holds the two hourly tiles in the height left under the general tile and its
                    // 20dp gap.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(1f),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // fillMaxWidth(0.47f) gives the hourly tile 47% of this row's width. The
                        // 24-hour tile then fills what remains after the 12dp gap.
                        Row(
                            Modifier
                                .fillMaxHeight()
                                .border(
                                    1.dp,
                                    if (isUsingHourlyBoost!!) BorderTurnedOn else Color.Transparent,
                                    RoundedCornerShape(16.dp)
                                )
                                .fillMaxWidth(0.47f)
                                .clickable(
                                    enabled = !isPlayingAd!!
                                ) {
                                    // Follows the same online check and toast as the permanent
                                    // tile, but passes REWARDED_AD_TYPE.HOURLY.
                                    if (viewModel.isOnline()) {
                                        viewModel.boostRewardClick(REWARDED_AD_TYPE.HOURLY)
                                    } else {
                                        viewModel.showToast("Please turn on Internet")
                                    }

                                }
                                .align(Alignment.CenterVertically)
                                .background(
                                    if (!isUsingHourlyBoost!!) BoostBG else SplashBG,
                                    RoundedCornerShape(16.dp)
                                ),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                Image(
                                    painter = painterResource(if (isUsingHourlyBoost!!) R.drawable.hourly_active else R.drawable.hourly_bonus),
                                    contentDescription = "",
                                    modifier = Modifier.size(40.dp)
                                )
                                // The countdown appears only while the hourly boost is active.
                                // formatClockTime unwraps its argument with !!, so currentHourTime
                                // must hold a value whenever isUsingHourlyBoost is true.
                                if (isUsingHourlyBoost!!) {
                                    Text(
                                        formatClockTime(currentHourTime),
                                        color = BorderTurnedOn,
                                        fontSize = 10.sp
                                    )
                                }
                            }
                            Column {
                                // The fallback is 10, so a zero or missing hourly boost reads "+
                                // 10%".
                                Text(
                                    text = getTextBoost(if (hourlyBoost == 0f || hourlyBoost == null) 0f else hourlyBoost, 10),
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = if (isUsingHourlyBoost!!) TextLight else TextHard,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = "BOOST",
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = if (isUsingHourlyBoost!!) TextLight else TextHard,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .border(
                                    1.dp,
                                    if (isUsingHourly24Boost!!) BorderTurnedOn else Color.Transparent,
                                    RoundedCornerShape(16.dp)
                                )
                                .clickable(
                                    enabled = !isPlayingAd!!
                                ) {
                                    // Follows the same online check and toast, but passes
                                    // REWARDED_AD_TYPE.HOURLY_24.
                                    if (viewModel.isOnline()) {
                                        viewModel.boostRewardClick(REWARDED_AD_TYPE.HOURLY_24)
                                    } else {
                                        viewModel.showToast("Please turn on Internet")
                                    }
                                }
                                .align(Alignment.CenterVertically)
                                .background(
                                    if (!isUsingHourly24Boost!!) BoostBG else SplashBG,
                                    RoundedCornerShape(16.dp)
                                ),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                Image(
                                    painter = painterResource(if (isUsingHourly24Boost!!) R.drawable.hourly_24_active else R.drawable.hourly_24_bonus),
                                    contentDescription = "",
                                    modifier = Modifier.size(40.dp)
                                )
                                // Follows the same rule as the hourly tile: currentHour24Time must
                                // be non-null whenever isUsingHourly24Boost is true.
                                if (isUsingHourly24Boost!!) {
                                    Text(
                                        formatClockTime(currentHour24Time),
                                        color = BorderTurnedOn,
                                        fontSize = 10.sp
                                    )
                                }
                            }
                            Column {
                                // The fallback is 5, so a zero or missing 24-hour boost reads "+
                                // 5%".
                                Text(
                                    text = getTextBoost(if (hourly24Boost == 0f || hourly24Boost == null) 0f else hourly24Boost, 5),
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = if (isUsingHourly24Boost!!) TextLight else TextHard,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,

                                    )
                                Text(
                                    text = "BOOST",
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    color = if (isUsingHourly24Boost!!) TextLight else TextHard,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,

                                    )
                            }
                        }
                    }
                }
            }

            Box {
                // listBonuses may still be null here. In that case DynamicAds shows only its
                // heading.
                DynamicAds(backgroundGradient, listBonuses, uriHandler, viewModel)
            }
        }
    }
}

// Shows the boost value, or the given fallback percentage when the boost is zero.
private fun getTextBoost(f: Float?, fallback: Int): String {
    // Only an exact 0f picks the fallback. Any other value is truncated toward zero by toInt, so
    // 0.6f shows "+ 0%" and 12.9f shows "+ 12%". A null reaching this line throws on f!!, which is
    // why the callers in MainScreen turn null into 0f first.
    val n = if (f == 0f) fallback else f!!.toInt()
    return "+ $n%"
}

/**
 * Formats a count of seconds as H:MM:SS for the two hourly boost countdowns.
 */
private fun formatClockTime(l: Long?): String {
    val seconds = l!!
    // Hours are not wrapped at 24, and %01d only sets a minimum width, so larger counts print more
    // digits. For example, 3725 s gives 1:02:05 and 90000 s gives 25:00:00.
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secondsRemainder = seconds % 60

    return String.format("%01d:%02d:%02d", hours, minutes, secondsRemainder)

}

/**
 * Renders the "Extra Bonus" heading and one LongAd card per Ads entry, in list order.
 */
@Composable
fun DynamicAds(gradient: Brush, list: List<Ads>?, uriHandler: UriHandler, viewModel: MainViewModel) {
    Box {

        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Extra Bonus",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = TextLight,
                fontSize = 16.sp
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (list != null) {
                    // Cards are emitted by index without keys, so when the list changes Compose
                    // matches them to earlier cards by position.
                    for(i in list.indices) {
                        // LongAd passes its url into this lambda. countBonus runs first with the
                        // whole Ads entry and the link opens afterwards, so the count is already
                        // recorded if opening the link throws.
                        LongAd(list[i].text, list[i].url, list[i].imageUrl, gradient){
                            viewModel.countBonus(list[i])
                            uriHandler.openUri(it)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one ad card. The whole bordered card is clickable and hands url to onClick. The picture
 * comes from url_image, and an "ADS" label is overlaid on the card.
 */
@Composable
fun LongAd(
    text: String,
    url: String,
    url_image: String,
    gradient: Brush,
    onClick: (String)-> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, BorderTurnedOn, RoundedCornerShape(16.dp))
            .background(brush = gradient, RoundedCornerShape(16.dp))
            .clickable{
                onClick(url)
            }

    ) {
        Row(
            Modifier
                .padding(8.dp)
                .padding(vertical = 18.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Box(
                Modifier
                    .align(Alignment.CenterVertically)
                    .background(GreenTurnedOn, RoundedCornerShape(16.dp))
                    .padding(16.dp)
            ) {
                // Coil's AsyncImage loads url_image in the background and shows it when ready. The
                // fixed 40dp size keeps the card layout from shifting when the image arrives.
                AsyncImage(
                    model = url_image,
                    contentDescription = "",
                    modifier = Modifier.size(40.dp)
                )
            }
            Text(
                text = text,
                color = TextLight,
                fontSize = 16.sp,
                modifier = Modifier.align(Alignment.CenterVertically)

            )

        }
        // Declared after the Row inside the Box, so the "ADS" label is drawn over the card's
        // bottom-right corner, 10dp in from the edges.
        Text(
            "ADS",
            fontWeight = FontWeight.Bold,
            color = TextHard,
            fontSize = 16.sp,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 10.dp, bottom = 10.dp)
        )
    }
}

/**
 * Converts the stored balance to TON by dividing by DataRepository.offset and prints eight decimal
 * places. For example, a quotient of 0.5 prints "0.50000000 TON". String.format without a Locale
 * uses the default locale, so the decimal separator can be a comma. A null balance returns the
 * literal "bug".
 */
fun getBalanceText(balance: Float?): String {
    return if (balance != null) {
        val ton = balance / DataRepository.offset
        "${String.format("%.8f", ton)} TON"
    } else {
        "bug"
    }
}

/**
 * Formats seconds as DD:HH:MM:SS, and null gives an empty string. For example, 90061 s splits into
 * 1 day (86400), 1 hour (3600), 1 minute and 1 second, giving "01:01:01:01". Days are not capped,
 * and %02d is only a minimum width, so 100 days print as "100".
 */
fun formatClockEstimatedTime(estimatedSeconds: Long?): String {
    val seconds = estimatedSeconds ?: return ""
    val days = seconds / 86400
    val hours = (seconds % 86400) / 3600
    // 3600 divides 86400, so seconds % 86400 % 3600 equals seconds % 3600. The extra modulo step
    // does not change the minutes or seconds.
    val minutes = (seconds % 86400 % 3600) / 60
    val remainingSeconds = seconds % 86400 % 3600 % 60

    return String.format("%02d:%02d:%02d:%02d", days, hours, minutes, remainingSeconds)
}
