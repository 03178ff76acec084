/*
 * Holds five composable lambdas, each run as one LazyItemScope item in a lazy list: a loading
 * indicator, three fixed empty-state messages and a spacer between sections. As vals of an object,
 * each lambda is built once and then shared by every use.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState

/**
 * Composables internos de [ExploreScreen], agrupados por compilación.
 *
 * @see androidx.compose.runtime.internal.ComposableLambda
 */
internal object ComposableSingletonsExploreScreen {
    @JvmField
    val loadingItem: @Composable LazyItemScope.() -> Unit = { LtLoadingState() }

    @JvmField
    val noChannelsItem: @Composable LazyItemScope.() -> Unit = { LtEmptyState(message = "No se encontraron canales.") }

    @JvmField
    val noCountriesItem: @Composable LazyItemScope.() -> Unit = { LtEmptyState(message = "No encontramos países con ese nombre") }

    @JvmField
    val noCategoriesItem: @Composable LazyItemScope.() -> Unit = { LtEmptyState(message = "No encontramos categorías con ese nombre") }

    /**
     * Adds a vertical gap of LtDimensions.space8 between list sections.
     */
    @JvmField
    val sectionSpacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(LtDimensions.space8)) }
}
