/*
 * Draws a 64dp circular progress ring, a grey full-circle track with a green arc over it sized by
 * progress, and prints the progress as a whole percentage in its centre.
 */
package garsanex.promo.ton.ui.view

import garsanex.promo.ton.ui.theme.GreenTurnedOn
import garsanex.promo.ton.ui.theme.greyTurnedOff
import garsanex.promo.ton.ui.theme.TextHard
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun CircleProgressBar(progress: Float?, isServer: Boolean) {

    // progress must be non-null, or the !! throws; toInt truncates, so 0.456 gives 45.
    val percent = (progress!! * 100).toInt()
    // Maps the fraction onto degrees, so 0.25 sweeps 90.
    val sweepAngle = progress * 360f

    Box(
        modifier = Modifier
            .size(64.dp)
    ) {
        Canvas(modifier = Modifier.size(64.dp)) {
            // The full grey track is drawn first so the green arc drawn next paints over it.
            drawArc(
                color = greyTurnedOff,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                size = size,
                style = Stroke(width = 20f, cap = StrokeCap.Round)
            )
            // Angle 0 is the three o'clock position, and positive sweeps run clockwise; stroke
            // width 20f is in pixels, not dp.
            drawArc(
                color = GreenTurnedOn,
                startAngle = 0f,
                sweepAngle = sweepAngle,
                useCenter = false,
                size = size,
                style = Stroke(width = 20f, cap = StrokeCap.Round)
            )
        }

        // The label uses green when isServer is true, otherwise TextHard.
        Text(
            text = "$percent%",
            modifier = Modifier.align(Alignment.Center),
            color = if (isServer) GreenTurnedOn else TextHard,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
