/*
 * Fixed spacing, padding and icon sizes in dp, kept in one object so screens share one scale.
 */
package com.jalvomex.app.core.design

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object LtDimensions {
    val space4: Dp = 4.dp
    val space8: Dp = 8.dp
    val space12: Dp = 12.dp
    val space16: Dp = 16.dp
    val space20: Dp = 20.dp
    val space24: Dp = 24.dp
    val space32: Dp = 32.dp

    /**
     * Kept as its own constant rather than space20, so changing one leaves the other.
     */
    val screenPadding: Dp = 20.dp
    val cardPadding: Dp = 16.dp
    val compactCardWidth: Dp = 168.dp

    val iconSmall: Dp = 32.dp
    val iconMedium: Dp = 48.dp
    val iconLarge: Dp = 64.dp
}
