/*
 * Stores the search screen's constant UI pieces as composable lambdas built once, two of them
 * typed for direct use as lazy list items.
 */
package com.jalvomex.app.feature.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState

internal object ComposableSingletonsSearchScreen {
    internal val searchTitle: @Composable () -> Unit = @Composable {
        Text("Buscar canales")
    }

    /**
     * The LazyItemScope receiver lets this be passed straight as a lazy list item's content.
     */
    internal val emptyResultsItem: @Composable LazyItemScope.() -> Unit = @Composable {
        LtEmptyState(message = "No encontramos canales con ese nombre")
    }

    internal val loadingItem: @Composable LazyItemScope.() -> Unit = @Composable {
        LtLoadingState()
    }
}
