/*
 * Defines the app's Material 3 type scale and one extra price style. All of them are built on the
 * single generic sans-serif family declared below. Headings and labels use Bold or SemiBold, and
 * body text uses Normal. Font sizes step down from 34sp for display text to 12sp for medium
 * labels. Each line height sits 4 to 8sp above its font size, for example 16sp body text on a 24sp
 * line.
 */
package com.jalvomex.app.core.design

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.unit.sp

// Family base que reutilizan todas las escalas. Cambiarlo aquí propaga el
// sans-serif a todo el Typography.
private val LatinGoFontFamily: GenericFontFamily = FontFamily.SansSerif

/**
 * Only eight slots are overridden. Any other slot, such as bodySmall or labelSmall, keeps the
 * Material 3 default style and does not pick up LatinGoFontFamily. labelLarge is Bold, heavier
 * than the SemiBold titleLarge.
 */
val LatinGoTypography: Typography = Typography(
    // ── Headings ────────────────────────────────────────────────────────────
    displaySmall = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 34.sp,
        lineHeight = 40.sp,
    ),
    headlineMedium = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 26.sp,
        lineHeight = 32.sp,
    ),
    titleLarge = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 26.sp,
    ),
    titleMedium = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 22.sp,
    ),
    // ── Body ────────────────────────────────────────────────────────────────
    bodyLarge = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
    ),
    bodyMedium = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 20.sp,
    ),
    // ── Labels ──────────────────────────────────────────────────────────────
    labelLarge = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 18.sp,
    ),
    labelMedium = TextStyle(
        fontFamily = LatinGoFontFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    ),
)

// Estilo extra para precios grandes.
val LatinGoPriceTextStyle: TextStyle = TextStyle(
    fontFamily = LatinGoFontFamily,
    fontWeight = FontWeight.ExtraBold,
    fontSize = 28.sp,
    lineHeight = 34.sp,
)
