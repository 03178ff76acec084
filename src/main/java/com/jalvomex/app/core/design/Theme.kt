/*
 * Turns app configuration into a palette, the palette into a dark Material color scheme, and wraps
 * content in MaterialTheme with the app's shapes and typography. The palette is also provided
 * through a composition local, so roles with no ColorScheme slot, such as premium and promo, stay
 * reachable.
 */
package com.jalvomex.app.core.design

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.jalvomex.app.data.model.AppConfig

/**
 * Content on primary and error uses the background color, other content uses textPrimary, and the
 * outline is textPrimary at 24% alpha.
 */
fun LatinGoPalette.toLatinGoColorScheme(): ColorScheme = darkColorScheme(
    primary = primary,
    onPrimary = background,
    secondary = secondary,
    onSecondary = textPrimary,
    tertiary = accent,
    onTertiary = textPrimary,
    background = background,
    onBackground = textPrimary,
    surface = surface,
    onSurface = textPrimary,
    surfaceVariant = surface.copy(alpha = 0.8f),
    onSurfaceVariant = textSecondary,
    error = error,
    onError = background,
    outline = textPrimary.copy(alpha = 0.24f),
)

@Composable
fun LatinGoTheme(
    config: AppConfig = AppConfig.BUILT_IN,
    content: @Composable () -> Unit,
) {
    // Keyed on config and palette, so an equal config on recomposition reuses both objects instead
    // of rebuilding them.
    val palette = remember(config) { config.toLatinGoPalette() }
    val colorScheme = remember(palette) { palette.toLatinGoColorScheme() }
    CompositionLocalProvider(LocalLatinGoPalette provides palette) {
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = LatinGoShapes,
            typography = LatinGoTypography,
            content = content,
        )
    }
}
