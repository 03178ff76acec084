/*
 * Shows the user's favorite channels as a list by joining a live stream of favorite ids from the
 * user library with a catalog snapshot loaded through rememberCatalogScreenState. Loading and
 * error states each render a single item. In the content state, the favorite ids are resolved
 * against active catalog channels, and their stored order is kept. Each row gets a subtitle built
 * from its country and first category, a lock flag from the access evaluator, and a click that
 * passes the channel id to onOpenPlayer.
 */
package com.jalvomex.app.feature.favorites

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.data.repository.UserLibraryRepository
import com.jalvomex.app.feature.common.CatalogScreenState
import com.jalvomex.app.feature.common.FixedCatalogScreen
import com.jalvomex.app.feature.common.rememberCatalogScreenState

@Composable
fun FavoritesScreen(
    catalogRepository: CatalogRepository,
    userLibraryRepository: UserLibraryRepository,
    contentPadding: PaddingValues,
    activations: List<ActivationResult>,
    accessEvaluator: ChannelAccessEvaluator,
    onOpenPlayer: (String) -> Unit,
) {
    // Keying remember on the repository keeps the same flow across recompositions, so
    // collectAsState does not resubscribe on each recomposition. Until the first emission the id
    // list is empty, which shows the empty state if the catalog has already loaded.
    val favoriteIds = remember(userLibraryRepository) {
        userLibraryRepository.observeFavoriteChannelIds()
    }.collectAsState(initial = emptyList())
    // Only active channels are kept, so a favorite pointing at an inactive channel is dropped
    // below. Countries and categories are turned into maps by id so that each row's subtitle
    // lookup is a map access.
    val catalogState = rememberCatalogScreenState(catalogRepository) {
        FavoriteCatalogData(
            channels = catalogRepository.getChannels().filter { it.isActive },
            countriesById = catalogRepository.getCountries().associateBy { it.id },
            categoriesById = catalogRepository.getCategories().associateBy { it.id },
            packages = catalogRepository.getPackages(),
        )
    }

    FixedCatalogScreen(contentPadding) {
        when (val state = catalogState.value) {
            CatalogScreenState.Loading -> item { LtLoadingState() }
            is CatalogScreenState.Error -> item {
                LtErrorState(
                    message = state.message,
                )
            }

            is CatalogScreenState.Content -> {
                // associateBy keeps the last channel when two channels share an id.
                val byId = state.value.channels.associateBy { it.id }
                // Keep the favorites order, skipping ids whose channel is no longer in the catalog
                val favorites = favoriteIds.value.mapNotNull(byId::get)
                // This holds both when nothing is saved and when no saved id matches an active
                // channel.
                if (favorites.isEmpty()) {
                    item {
                        LtEmptyState(
                            title = "Todavia no has guardado canales",
                            message = "Toca el corazon en cualquier canal para verlo aqui.",
                        )
                    }
                } else {
                    for (channel in favorites) {
                        item(key = channel.id) {
                            // For example, country "Mexico" with first category "Noticias" gives
                            // "Mexico · Noticias". If neither resolves, the joined string is empty
                            // and falls back to "Canal favorito".
                            val subtitle = listOfNotNull(
                                state.value.countriesById[channel.countryId]?.name,
                                channel.categoryIds.firstOrNull()?.let { state.value.categoriesById[it]?.name },
                            ).joinToString(" · ").ifBlank { "Canal favorito" }
                            // The row is locked whenever the evaluator reports the channel as not
                            // accessible for these activations and catalog packages.
                            val isLocked = !accessEvaluator.evaluate(channel, activations, state.value.packages).accessible
                            LtChannelRow(
                                title = channel.name,
                                subtitle = subtitle,
                                logoUrl = channel.logoUrl,
                                isLocked = isLocked,
                                isFavorite = true,
                                modifier = Modifier.fillMaxWidth().clickable { onOpenPlayer(channel.id) },
                            )
                        }
                    }
                }
            }
        }
    }
}
