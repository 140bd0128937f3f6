/*
 * Renders a withdrawal screen with four parts: a balance card with a progress ring and countdown,
 * a withdraw button, a partner banner that opens partnerURI through the platform UriHandler when
 * tapped, and a transaction history list. WithdrawalScreen calls onLaunch once, then reads every
 * displayed value from LiveData on WithdrawalViewModel through observeAsState, so any posted
 * change recomposes the affected parts. The button calls createTransaction, and the screen keeps
 * no local copy of the result: new rows appear only when transactionList changes.
 * TransactionHistory draws one row per transaction, choosing the status label and colour by the
 * transaction's integer status.
 */
package garsanex.promo.ton.ui.view

import garsanex.promo.ton.R
import garsanex.promo.ton.data.model.Transaction
import garsanex.promo.ton.ui.theme.BorderTurnedOn
import garsanex.promo.ton.ui.theme.gradientBG1
import garsanex.promo.ton.ui.theme.gradientBG2
import garsanex.promo.ton.ui.theme.GreenTurnedOn
import garsanex.promo.ton.ui.theme.greenUsed
import garsanex.promo.ton.ui.theme.redNotUsed
import garsanex.promo.ton.ui.theme.SplashBG
import garsanex.promo.ton.ui.theme.TextHard
import garsanex.promo.ton.ui.theme.TextLight
import garsanex.promo.ton.ui.theme.yellowInvalid
import garsanex.promo.ton.viewmodel.WithdrawalViewModel
import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage

@Composable
fun WithdrawalScreen(navController: NavController, viewModel: WithdrawalViewModel, onLaunch: () -> Unit) {
    // Keyed on the constant true, this effect runs onLaunch once when the screen enters
    // composition and not on later recompositions; it runs again only if the screen leaves
    // composition and comes back.
    LaunchedEffect(true){
        onLaunch()
    }
    // Each observeAsState subscribes to its LiveData only while this composable is in composition.
    // Reading the value through the by delegate makes this function recompose when the value
    // changes. Each value is null until its LiveData holds a value.
    val balance by viewModel.balanceBTC.observeAsState()
    val percentage by viewModel.endPercentage.observeAsState()
    val canWithdraw by viewModel.canWithdraw.observeAsState()
    val estimatedTime by viewModel.estimatedTime.observeAsState()
    val adsConfig by viewModel.config.observeAsState()
    val partnerURI by viewModel.partnerUrl.observeAsState()
    val uriHandler = LocalUriHandler.current
    val gradient = Brush.linearGradient(colors = listOf(gradientBG1,gradientBG2))
    val transaction by viewModel.transactionList.observeAsState()



    Column(modifier = Modifier.fillMaxWidth()) {

        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The same canWithdraw flag drives this heading and the choice below between the ready
            // message and the countdown, so both always agree.
            Text(modifier = Modifier.align(Alignment.CenterHorizontally), text = if(canWithdraw!!) "You can make withdrawal" else "To withdraw reach 100%", fontSize = 20.sp, color = TextLight)

            // A Box is used so that the progress ring added after the column is laid on top of the
            // card's top-end corner instead of below it.
            Box(modifier = Modifier.border(1.dp,
                BorderTurnedOn,
            RoundedCornerShape(16.dp)).background(shape = RoundedCornerShape(16.dp), color = SplashBG)) {
                Column(modifier = Modifier.padding(16.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Image(painter = painterResource(id = R.drawable.wallet) , contentDescription = "", modifier = Modifier.size(32.dp) )
                    Text(text = "Balance", fontSize = 16.sp, color = TextHard, modifier = Modifier.align(Alignment.Start))
                    // balance goes to getBalanceText as is, nullable. Any formatting or fallback
                    // text comes from that function.
                    Text(text = getBalanceText(balance), fontSize = 24.sp, color = GreenTurnedOn, modifier = Modifier.align(Alignment.Start), fontWeight = FontWeight.Bold)
                    if(canWithdraw!!){
                        Text(text = "You can make withdrawal",fontSize = 12.sp, color = TextHard, modifier = Modifier.align(Alignment.Start))
                    } else{
                        // The countdown is right-aligned inside the card, under the ring, which
                        // sits in the top-end corner.
                        Column(modifier = Modifier.align(Alignment.End), horizontalAlignment = Alignment.End) {
                            Text(text = formatClockEstimatedTime(estimatedTime),fontSize = 12.sp, color = TextHard)
                            Text(text = "left before withdrawal",fontSize = 12.sp, color = TextHard)
                        }
                    }
                }

                // The 16dp top and end padding match the inner column's padding, so the ring lines
                // up with the card content rather than touching the border. percentage is passed
                // to CircleProgressBar unchanged, together with the flag true.
                Box(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp)){
                    CircleProgressBar(percentage, true)
                }
            }

            //Withdraw
            Box(
                modifier = Modifier
                    .clickable {
                        // The click only asks the view model to create a transaction. Any change
                        // to the balance, the flags or the history reaches the screen later
                        // through the observed LiveData.
                        viewModel.createTransaction()
                    }
                    .align(Alignment.CenterHorizontally)
                    .background(color = GreenTurnedOn, shape = CircleShape)
                    .width(200.dp)
                    .height(50.dp)
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "Withdrawal",
                    color = Color.White,
                    fontSize = 20.sp
                )
            }

            //Banner
            Box(modifier =
                Modifier
                    .clickable { uriHandler.openUri(partnerURI!!) }
                    .background(
                        color = SplashBG,
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 32.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 32.dp
                            )
                    )
                    .border(
                        width = 1.dp, color = BorderTurnedOn,
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 32.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 32.dp
                        )
                    )
            ) {
                // The logo and text box split the width left after the 16dp gap in a 1 : 1.2
                // ratio. For example, 320dp of content leaves 304dp, giving the logo about 138dp
                // and the text box about 166dp.
                Row(modifier = Modifier.padding(16.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = R.drawable.google_play_ad),
                        contentDescription = "",
                        modifier = Modifier.weight(1f)
                    )
                    Box(modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1.2f)) {
                        // The name and the partner icon share one Box, so the 24dp icon is drawn
                        // over the box's bottom-end corner. The 16dp end padding keeps the text
                        // short of the right edge.
                        Text(
                            modifier = Modifier.padding(end = 16.dp),
                            text = adsConfig!!.partnerName,
                            fontSize = 14.sp,
                            color = TextLight
                        )
                        // Coil's AsyncImage loads partnerImageURL in the background and draws it
                        // once loaded, so the icon can appear after the rest of the banner.
                        AsyncImage(
                            model = adsConfig!!.partnerImageURL,
                            contentDescription = "",
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.BottomEnd)
                        )
                    }

                }
            }

            // transaction may still be null here. TransactionHistory then draws only its header
            // card.
            TransactionHistory(gradient, transaction)
        }
    }
}

/**
 * TransactionHistory draws a bordered card with a header bar and then one three-cell row per
 * transaction. With a null or empty list, only the header is shown. The suppression only silences
 * a lint warning about indentation in this function.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun TransactionHistory(gradient: Brush, list: List<Transaction>?){
    // The value is rounded to two decimals in the device's default locale. For example, 3.456f
    // becomes "3.46 USDT", or "3,46 USDT" where the comma is the decimal separator.
    fun getMoneyText(value: Float): String {
        return "${"%.2f".format(value)} USDT"
    }
    val clipboardManager = LocalClipboardManager.current
// These two lists are parallel and indexed by Transaction.status: 0 maps to "Not Used" in
// redNotUsed, 1 to "Used" in greenUsed and 2 to "Invalid" in yellowInvalid. Any status outside
// 0..2 throws IndexOutOfBoundsException when the row is drawn.
val statusList = listOf("Not Used", "Used", "Invalid")
    val statusColorList = listOf(redNotUsed, greenUsed, yellowInvalid)
    Box(modifier = Modifier
        .border(1.dp, BorderTurnedOn, RoundedCornerShape(16.dp))
        .background(shape = RoundedCornerShape(16.dp), color = SplashBG)
    ) {
        Column(modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(), horizontalAlignment = Alignment.Start) {
            // The bar is filled with BorderTurnedOn, while the card around it uses SplashBG.
            Box(modifier = Modifier.fillMaxWidth().background(shape = RoundedCornerShape(16.dp), color = BorderTurnedOn)) {
                Box(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
                    Image(
                        painter = painterResource(id = R.drawable.clock_icon),
                        contentDescription = "",
                        modifier = Modifier.size(40.dp).align(Alignment.CenterStart)
                    )
                    // The title uses SplashBG as its text color, which inverts the card colors
                    // against the BorderTurnedOn bar.
                    Text(text = "Transaction History", fontSize = 20.sp, color = SplashBG, modifier = Modifier.align(Alignment.Center).padding(start = 16.dp))

                }

            }

            // A null list skips the whole block, and an empty list skips the inner column. Neither
            // case leaves the 16dp top gap under the header.
            list?.let{
                if(it.isNotEmpty()){
                    Column(modifier = Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
                        // Rows are emitted by position with no key, in list order. Each row splits
                        // its width in a 1.2 : 1.3 : 1 ratio after two 6dp gaps. For example,
                        // 300dp leaves 288dp, giving cells of about 99dp, 107dp and 82dp.
                        it.forEach {  transaction->
                            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                Row(modifier = Modifier
                                    .weight(1.2f)
                                    .border(1.dp, TextLight, RoundedCornerShape(16.dp))
                                    .background(shape = RoundedCornerShape(16.dp), color = SplashBG), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                                    Row(modifier = Modifier.padding(horizontal = 4.dp, vertical = 16.dp)) {
                                        Text(text = getMoneyText(transaction.value), fontSize = 14.sp, color = BorderTurnedOn, textAlign = TextAlign.Center)
                                    }
                                }
                                Row(modifier = Modifier
                                    .weight(1.3f)
                                    .clickable {
                                        // Tapping anywhere in the promocode cell copies only the
                                        // code text to the clipboard. No confirmation is shown on
                                        // this screen.
                                        clipboardManager.setText(AnnotatedString(transaction.promocode))
                                    }
                                    .border(1.dp, TextLight, RoundedCornerShape(16.dp))
                                    .background(shape = RoundedCornerShape(16.dp), color = SplashBG), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                                    Row(modifier = Modifier.padding(vertical = 16.dp)) {
                                        Image(painter = painterResource(id = R.drawable.copy_img), contentDescription = "", modifier = Modifier
                                            .size(16.dp).align(Alignment.CenterVertically))
                                        Text(text = transaction.promocode, fontSize = 14.sp, color = BorderTurnedOn, textAlign = TextAlign.Center)
                                    }
                                }
                                Row(modifier = Modifier
                                    .weight(1f)
                                    .border(1.dp, statusColorList[transaction.status], RoundedCornerShape(16.dp))
                                    .background(shape = RoundedCornerShape(16.dp), color = SplashBG), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                                    // The vertical padding sits on the Text instead of this
                                    // wrapper Row, which gives this cell the same 16dp vertical
                                    // inset as the other two cells.
                                    Row(modifier = Modifier) {
                                        Text(text = statusList[transaction.status], fontSize = 14.sp, color = statusColorList[transaction.status], modifier = Modifier.padding(vertical = 16.dp), textAlign = TextAlign.Center)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
