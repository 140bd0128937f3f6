package garsanex.promo.ton.ui.theme

// The same colours under the names that some screens import (a file of their own, as their
// getters would clash with Color.kt's on the JVM).
val splashBG = SplashBG
val textLight = TextLight
val textHard = TextHard
val borderTurnedOn = BorderTurnedOn
val greenTurnedOn = GreenTurnedOn
