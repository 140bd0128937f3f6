/*
 * Fixed opaque ARGB colors for the Compose screens. SplashBG also fills the activity's root list
 * behind every screen.
 */
package garsanex.promo.ton.ui.theme

import androidx.compose.ui.graphics.Color

val SplashBG = Color(0xFF0F1A2B)
val LightBG = Color(0xFF1E2D44)
val BoostBG = Color(0xFF17243A)
val TextLight = Color(0xFFE6EEF8)
val TextHard = Color(0xFF8A98AD)
val BorderTurnedOn = Color(0xFF3FA9F5)
val GreenTurnedOn = Color(0xFF2ECC71)
val greyTurnedOff = Color(0xFF3A4A60)
val gradientBG1 = Color(0xFF14233A)
val gradientBG2 = Color(0xFF0F1A2B)
val redNotUsed = Color(0xFFE74C3C)
val greenUsed = Color(0xFF27AE60)
val yellowInvalid = Color(0xFFF1C40F)

