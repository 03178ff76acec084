package com.jalvomex.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.jalvomex.app.feature.designsystem.DesignSystemPreviewScreen

/**
 * Content for the design-system route, taking the back stack entry like any navigation destination
 * and showing the preview screen.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsLatinGoAppKt {
    val designSystemDestination: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> =
        composableLambdaInstance(
            1886839376,
            false,
            @Composable fun AnimatedContentScope.(backStack: NavBackStackEntry) {
                DesignSystemPreviewScreen()
            },
        ) as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>
}
