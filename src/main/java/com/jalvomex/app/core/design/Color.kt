/*
 * Builds the app's color scheme from configuration and exposes it to Compose through a static
 * composition local. A config that fails validation is replaced whole by AppConfig.BUILT_IN. Each
 * hex field is then parsed on its own and falls back to a fixed default. The composable getters
 * must be read during composition and return the provided palette, or LatinGoPalette() when no
 * provider exists.
 */
package com.jalvomex.app.core.design

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.jalvomex.app.data.model.AppConfig

/**
 * Per-field fallbacks for toLatinGoPalette when a config string isn't valid "#RRGGBB".
 */
internal val DefaultBackground = Color(0xFF0B132B)
internal val DefaultSurface = Color(0xFF0F2D3D)
internal val DefaultPrimary = Color(0xFF00D1D8)
internal val DefaultSecondary = Color(0xFF7B5CFF)
internal val DefaultAccent = Color(0xFFFF4D9D)
internal val DefaultTextPrimary = Color(0xFFFFFFFF)
internal val DefaultTextSecondary = Color(0xFFB8C4D9)
internal val DefaultSuccess = Color(0xFF2ED47A)
internal val DefaultError = Color(0xFFFF5A5F)

/**
 * Public aliases of the internal defaults; unlike LtPrimary and the other getters, they ignore the
 * provided palette.
 */
val LtDefaultPrimary = DefaultPrimary
val LtDefaultSecondary = DefaultSecondary
val LtDefaultAccent = DefaultAccent

/**
 * Static local: providing a new palette recomposes the whole subtree under the provider instead of
 * only the readers.
 */
val LocalLatinGoPalette: ProvidableCompositionLocal<LatinGoPalette> = staticCompositionLocalOf { LatinGoPalette() }

/**
 * Fixed constants that don't follow the palette; alpha 0x0D is about 5% opacity.
 */
val LtGlassHighlight = Color(0x0DFFFFFF)
val LtPlayerSurface = Color(0xFF000000)
val LtWarning = Color(0xFFFFC857)
val LtDisabled = Color(0xFF667785)

fun AppConfig.toLatinGoPalette(): LatinGoPalette {
    // A valid config can still carry bad color strings, so per-field fallbacks remain needed
    // below.
    val safe = validatedOrNull() ?: AppConfig.BUILT_IN
    // Premium and promo fall back to the secondary and accent defaults.
    return LatinGoPalette(
        background = safe.backgroundColor.toComposeColorOr(DefaultBackground),
        surface = safe.surfaceColor.toComposeColorOr(DefaultSurface),
        primary = safe.primaryColor.toComposeColorOr(DefaultPrimary),
        secondary = safe.secondaryColor.toComposeColorOr(DefaultSecondary),
        accent = safe.accentColor.toComposeColorOr(DefaultAccent),
        textPrimary = safe.primaryTextColor.toComposeColorOr(DefaultTextPrimary),
        textSecondary = safe.secondaryTextColor.toComposeColorOr(DefaultTextSecondary),
        premium = safe.premiumColor.toComposeColorOr(DefaultSecondary),
        promo = safe.promoColor.toComposeColorOr(DefaultAccent),
        success = safe.successColor.toComposeColorOr(DefaultSuccess),
        error = safe.errorColor.toComposeColorOr(DefaultError)
    )
}

// Parses "#RRGGBB" into an opaque color; anything else yields the fallback.
fun String.toComposeColorOr(fallback: Color): Color {
    // "#1a2B3c" passes, while "1A2B3C", "#FFF" and "#AA112233" all return the fallback.
    if (!this.matches(Regex("^#[0-9A-Fa-f]{6}$"))) return fallback
    // drop(1) removes "#", so six hex digits fill 24 bits, and the OR forces full alpha: "#00D1D8"
    // becomes 0xFF00D1D8.
    val value = drop(1).toLong(16) or 0xFF000000L
    return Color(value)
}

val LtBackground: Color
    @Composable
    get() = LocalLatinGoPalette.current.background

val LtSurface: Color
    @Composable
    get() = LocalLatinGoPalette.current.surface

val LtPrimary: Color
    @Composable
    get() = LocalLatinGoPalette.current.primary

val LtPremium: Color
    @Composable
    get() = LocalLatinGoPalette.current.premium

val LtPromo: Color
    @Composable
    get() = LocalLatinGoPalette.current.promo

val LtTextPrimary: Color
    @Composable
    get() = LocalLatinGoPalette.current.textPrimary

val LtTextSecondary: Color
    @Composable
    get() = LocalLatinGoPalette.current.textSecondary

val LtSuccess: Color
    @Composable
    get() = LocalLatinGoPalette.current.success

val LtError: Color
    @Composable
    get() = LocalLatinGoPalette.current.error

/**
 * Both derived colors follow the current palette and change only alpha.
 */
val LtBorder: Color
    @Composable
    get() = LtTextPrimary.copy(alpha = 0.24f)

val LtGlassSurface: Color
    @Composable
    get() = LtSurface.copy(alpha = 0.80f)

/**
 * Used only by the design-system preview; the hex values are the ones its labels name.
 */
val LtSecondary: Color
    @Composable
    get() = LocalLatinGoPalette.current.secondary

/**
 * The theme maps tertiary to the palette's accent.
 */
val LtTertiary: Color
    @Composable
    get() = LocalLatinGoPalette.current.accent

/**
 * Config-independent constants, unlike the palette getters above.
 */
val LtBackgroundAlt = Color(0xFF0D1026)
val LtTextMuted = Color(0xFF94A3B8)
val LtGradientCyan = Color(0xFF67E8F9)
val LtGradientBlue = Color(0xFF38BDF8)
val LtGradientViolet = Color(0xFFA78BFA)
val LtGradientPink = Color(0xFFF472B6)
