/*
 * Defines one font family from the bundled nova_flat resource.
 */
package garsanex.promo.ton.ui.theme

import garsanex.promo.ton.R

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

val NovaFamily = FontFamily(Font(R.font.nova_flat))
