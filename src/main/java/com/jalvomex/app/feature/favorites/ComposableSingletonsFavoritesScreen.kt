package com.jalvomex.app.feature.favorites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState

/**
 * Each lambda captures no state, so one instance per val is reused wherever it appears.
 */
internal object ComposableSingletonsFavoritesScreen {
    // List item shown while favorites are loading
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LtLoadingState()
    }

    // List item shown when there are no favorite channels
    internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
        LtEmptyState(message = "Aún no tienes canales favoritos.")
    }
}
