/*
 * Holds shared spacing and size values in dp for screens, cards, main buttons and icons.
 */
package com.brabemex.myapplication.ui.theme

import androidx.compose.ui.unit.dp

object Dimens {
    val screenPadding   = 16.dp
    val cardPadding     = 12.dp
    val bigButtonHeight = 56.dp  // altura botones principales
    val iconSize        = 28.dp  // íconos estándar
}
