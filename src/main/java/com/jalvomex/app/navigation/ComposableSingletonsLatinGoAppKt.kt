/*
 * Stores the design-system destination content as one lambda built once; it ignores the
 * AnimatedContentScope and back-stack entry it receives and only shows DesignSystemPreviewScreen.
 */
package com.jalvomex.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.jalvomex.app.feature.designsystem.DesignSystemPreviewScreen

internal object ComposableSingletonsLatinGoAppKt {
    val designSystemDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DesignSystemPreviewScreen()
    }
}
