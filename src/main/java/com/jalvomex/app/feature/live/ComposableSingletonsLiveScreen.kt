/*
 * Keeps two prebuilt row lambdas for a LazyItemScope as object fields, so every caller reuses the
 * same instance instead of building a new one.
 */
package com.jalvomex.app.feature.live

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState

// Shared list items for the live channel list.
internal object ComposableSingletonsLiveScreen {
  internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    LtLoadingState()
  }

  /**
   * The message is a fixed Spanish string written inline, not read from a string resource.
   */
  internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(message = "No hay canales disponibles")
  }
}
