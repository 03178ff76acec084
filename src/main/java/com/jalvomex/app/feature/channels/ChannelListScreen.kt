/*
 * Shows the active channels from the catalog repository, optionally narrowed by country, category
 * or package id, and marks each row by whether the access evaluator allows it under the current
 * activations. Channels, countries, categories and packages are loaded together into one
 * ChannelListData through rememberCatalogScreenState. The visible list, title and subtitle are
 * derived from that state on every recomposition. Loading and error each show a single item.
 * Content shows either an empty-state message or one row per visible channel, and tapping any row
 * passes its id to onOpenPlayer whatever its access result.
 */
package com.jalvomex.app.feature.channels

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtLoadingIndicator
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.common.CatalogScreenState
import com.jalvomex.app.feature.common.SecondaryScreen
import com.jalvomex.app.feature.common.rememberCatalogScreenState

/**
 * Channel list backed by the repository — honours the activation-aware
 * access model and supports drill-downs from Countries, Categories and
 * Packages via optional filters.
 *
 * The same screen renders the "All channels" view when every filter is
 * null.
 */
@Composable
fun ChannelListScreen(
    repository: CatalogRepository,
    countryId: String?,
    categoryId: String?,
    packageId: String?,
    contentPadding: PaddingValues,
    activations: List<ActivationResult>,
    accessEvaluator: ChannelAccessEvaluator,
    onOpenPlayer: (String) -> Unit,
    onBack: () -> Unit,
) {
    val state by rememberCatalogScreenState(repository) {
        ChannelListData(
            channels = repository.getChannels(),
            countries = repository.getCountries(),
            categories = repository.getCategories(),
            packages = repository.getPackages(),
        )
    }
    // Null in both the Loading and Error states, so visible falls back to an empty list and the
    // subtitle shows the loading text.
    val data = (state as? CatalogScreenState.Content)?.value
    val visible = data?.filteredChannels(
        countryId = countryId,
        categoryId = categoryId,
        packageId = packageId,
    ).orEmpty()

    val title = data?.screenTitle(countryId, categoryId, packageId) ?: "Canales"
    SecondaryScreen(
        title = title,
        subtitle = if (data == null) "Cargando catálogo de muestra." else channelCountLabel(visible.size),
        contentPadding = contentPadding,
        onBack = onBack,
    ) {
        when (val current = state) {
            CatalogScreenState.Loading -> item { LtLoadingIndicator() }
            is CatalogScreenState.Error -> item { LtErrorState(message = current.message) }
            is CatalogScreenState.Content -> {
                if (visible.isEmpty()) {
                    item { LtEmptyState(message = emptyMessage(countryId, categoryId, packageId)) }
                } else {
                    // Lookup maps are built once per content render, so each row resolves its
                    // names by id instead of scanning the lists.
                    val countriesById = current.value.countries.associateBy { it.id }
                    val categoriesById = current.value.categories.associateBy { it.id }
                    for (channel in visible) {
                        // Each row is keyed by channel id, so rows keep their identity across
                        // recompositions.
                        item(key = channel.id) {
                            val countryName = countriesById[channel.countryId]?.name
                            // Only the first category id is used. A channel with no categories, or
                            // with an id missing from the map, gets no category name.
                            val categoryName = channel.categoryIds.firstOrNull()
                                ?.let(categoriesById::get)
                                ?.name
                            // The fourth argument is the negated accessible flag, so true means
                            // the channel is not accessible. The detail text joins whichever names
                            // exist: with country "X" and no category it is "X", and with neither
                            // it is blank and becomes "Canal ficticio".
                            LtChannelRow(
                                channel.name,
                                listOfNotNull(countryName, categoryName)
                                    .joinToString(" · ")
                                    .ifBlank { "Canal ficticio" },
                                channel.logoUrl,
                                !accessEvaluator.evaluate(
                                    channel,
                                    activations,
                                    current.value.packages,
                                ).accessible,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onOpenPlayer(channel.id) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * All filters combine with AND, and a null filter skips its check. Inactive channels are always
 * excluded, even when every filter is null.
 */
private fun ChannelListData.filteredChannels(
    countryId: String?,
    categoryId: String?,
    packageId: String?,
): List<Channel> {
    // Only a package that is both matching and active counts. packageChannels stays null when no
    // packageId is given, which disables the package check.
    val activePackage = packageId?.let { id -> packages.firstOrNull { it.id == id && it.isActive } }
    // An unknown or inactive package yields no channels.
    val packageChannels = packageId?.let { activePackage?.channelIds.orEmpty() }

    return channels.filter { channel ->
        channel.isActive &&
            (countryId == null || channel.countryId == countryId) &&
            (categoryId == null || channel.categoryIds.contains(categoryId)) &&
            (packageChannels == null || channel.id in packageChannels)
    }
}

/**
 * The first non-null id wins, checked in the order country, category, package. With both country
 * and category set, the country title is shown. An unknown id falls back to a generic label.
 * Unlike the filter, this lookup ignores isActive.
 */
private fun ChannelListData.screenTitle(
    countryId: String?,
    categoryId: String?,
    packageId: String?,
): String = when {
    countryId != null -> countries.firstOrNull { it.id == countryId }?.name?.let { "Canales de $it" } ?: "Canales por país"
    categoryId != null -> categories.firstOrNull { it.id == categoryId }?.name ?: "Canales por categoría"
    packageId != null -> packages.firstOrNull { it.id == packageId }?.name ?: "Canales del paquete"
    else -> "Todos los canales"
}

/**
 * Uses the same priority as screenTitle, so the message matches the filter that the title names.
 */
private fun emptyMessage(
    countryId: String?,
    categoryId: String?,
    packageId: String?,
): String = when {
    countryId != null -> "No hay canales disponibles en este país."
    categoryId != null -> "No hay canales disponibles en esta categoría."
    packageId != null -> "Este paquete todavía no tiene canales disponibles."
    else -> "No hay canales disponibles."
}

/**
 * The singular form is used only for exactly 1, so 0 gives "0 canales disponibles".
 */
private fun channelCountLabel(count: Int): String =
    if (count == 1) "1 canal disponible" else "$count canales disponibles"
