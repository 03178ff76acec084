/*
 * Defines fixed lazy-list item lambdas for the home screen: a loading indicator, section titles
 * and empty-state messages. Each is a LazyItemScope extension value, so it can be passed straight
 * to item(content = ...) without wrapping.
 */
package com.jalvomex.app.feature.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.core.design.components.LtSectionTitle

val loadingItem: @Composable LazyItemScope.() -> Unit = {
    LtLoadingState(message = "Cargando canales")
}

val emptyChannelsItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(message = "Todavía no hay canales disponibles")
}

/**
 * The 10 dp bottom padding separates the title from the rows below; categoriesTitleItem uses the
 * same spacing.
 */
val countriesTitleItem: @Composable LazyItemScope.() -> Unit = {
    LtSectionTitle(
        title = "Países",
        subtitle = "Selecciona un país",
        modifier = Modifier.padding(bottom = 10.dp)
    )
}

val noCountriesItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(message = "No hay países disponibles.")
}

val categoriesTitleItem: @Composable LazyItemScope.() -> Unit = {
    LtSectionTitle(
        title = "Categorías",
        subtitle = "Selecciona una categoría",
        modifier = Modifier.padding(bottom = 10.dp)
    )
}

val noCategoriesItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(message = "No hay categorías disponibles.")
}

/**
 * Its message refers to the current filter, whereas emptyChannelsItem's speaks of no channels at
 * all.
 */
val noChannelsForFilterItem: @Composable LazyItemScope.() -> Unit = {
    LtEmptyState(message = "No hay canales para este filtro.")
}
