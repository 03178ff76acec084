/*
 * Keeps a lazy-list item lambda that draws the shared loading indicator as one item.
 */
package com.jalvomex.app.feature.channels

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalvomex.app.core.design.components.LtLoadingState

private val ChannelLoadingItem: @Composable LazyItemScope.() -> Unit = {
    LtLoadingState()
}
