/*
 * Defines four corner radii and maps them onto Material's five shape slots for the theme;
 * extraSmall and small both use the small radius.
 */
package com.jalvomex.app.core.design

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val LtRadiusSmall: Dp = 10.dp
val LtRadiusMedium: Dp = 16.dp
val LtRadiusLarge: Dp = 22.dp
val LtRadiusExtraLarge: Dp = 28.dp

val LatinGoShapes = Shapes(
    extraSmall = RoundedCornerShape(LtRadiusSmall),
    small = RoundedCornerShape(LtRadiusSmall),
    medium = RoundedCornerShape(LtRadiusMedium),
    large = RoundedCornerShape(LtRadiusLarge),
    extraLarge = RoundedCornerShape(LtRadiusExtraLarge),
)
