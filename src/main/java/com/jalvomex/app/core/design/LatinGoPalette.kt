/*
 * Holds the app's named color roles as one immutable value; the theme turns it into a Material
 * color scheme and also publishes it directly.
 */
package com.jalvomex.app.core.design

import androidx.compose.ui.graphics.Color

/**
 * premium and promo reuse the secondary and accent defaults, so they match those roles unless
 * overridden.
 */
data class LatinGoPalette(
    val background: Color = DefaultBackground,
    val surface: Color = DefaultSurface,
    val primary: Color = DefaultPrimary,
    val secondary: Color = DefaultSecondary,
    val accent: Color = DefaultAccent,
    val textPrimary: Color = DefaultTextPrimary,
    val textSecondary: Color = DefaultTextSecondary,
    val premium: Color = DefaultSecondary,
    val promo: Color = DefaultAccent,
    val success: Color = DefaultSuccess,
    val error: Color = DefaultError,
)
