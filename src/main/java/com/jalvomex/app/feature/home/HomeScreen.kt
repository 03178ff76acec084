/*
 * Renders the home catalog: a loader fetches the shared catalog, and the screen shows a loading,
 * empty, error or content state. The result is fetched again each time the repository emits a new
 * catalog revision. In the content state a filter header switches between content modes. The
 * channel modes list filtered channels, with locked rows decided by the access evaluator. The
 * country and category modes list choices, and a tap stores the chosen id and switches to the
 * matching channel mode. Back steps to whatever mode previousHomeMode returns.
 */
package com.jalvomex.app.feature.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.core.design.components.LtSectionTitle
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.common.FixedCatalogScreen

@Composable
fun HomeScreen(
    repository: CatalogRepository,
    activations: List<ActivationResult>,
    accessEvaluator: ChannelAccessEvaluator,
    contentPadding: PaddingValues,
    onOpenChannel: (String) -> Unit,
) {
    // The loader is rebuilt only when a different repository instance arrives. Because uiState is
    // keyed by the loader, a new repository also resets the screen to Loading.
    val loader = remember(repository) { HomeContentLoader(repository) }
    var uiState by remember(loader) { mutableStateOf<HomeUiState>(HomeUiState.Loading) }
    // Enums are saved by their name because a String survives rememberSaveable. valueOf turns the
    // name back into an enum and throws if the saved name matches no constant.
    var filterName by rememberSaveable { mutableStateOf(HomeChannelFilter.ALL.name) }
    var contentModeName by rememberSaveable { mutableStateOf(HomeContentMode.CHANNELS.name) }
    // A selected id is read only in its matching *_CHANNELS mode. Null means nothing is chosen,
    // and the channel list is then not narrowed by it.
    var selectedCountryId by rememberSaveable { mutableStateOf<String?>(null) }
    var selectedCategoryId by rememberSaveable { mutableStateOf<String?>(null) }
    // The initial value 0L gives the effect below a key before the flow emits. Each distinct
    // revision restarts the effect.
    val catalogRevision by repository.catalogRevisions.collectAsState(initial = 0L)
    val contentMode = HomeContentMode.valueOf(contentModeName)

    // Reload whenever the repository reports a new catalog revision.
    LaunchedEffect(loader, catalogRevision) {
        // A key change cancels an unfinished load before starting the next one, so an older result
        // is never assigned. uiState is not set back to Loading, so the previous content stays
        // visible while the reload runs.
        uiState = loader.load()
    }

    // Back is intercepted only when there is a previous mode. At the top level it falls through to
    // other handlers. Selected ids are kept, so returning to a channel mode reuses them.
    BackHandler(enabled = previousHomeMode(contentMode) != null) {
        previousHomeMode(contentMode)?.let { contentModeName = it.name }
    }

    // Copying uiState into a local val lets the Error and Content branches smart-cast it, which a
    // delegated var does not allow.
    when (val state = uiState) {
        HomeUiState.Loading -> {
            LazyColumn(contentPadding = contentPadding) {
                item {
                    LtLoadingState(message = "Cargando catálogo compartido")
                }
            }
        }

        HomeUiState.Empty -> {
            LazyColumn(contentPadding = contentPadding) {
                item {
                    LtEmptyState(
                        title = "El catálogo compartido está vacío",
                        message = "Las cadenas del admin aparecerán aquí después de la sincronización.",
                    )
                }
            }
        }

        is HomeUiState.Error -> {
            LazyColumn(contentPadding = contentPadding) {
                item {
                    LtErrorState(message = state.message)
                }
            }
        }

        is HomeUiState.Content -> {
            FixedCatalogScreen(
                contentPadding = contentPadding,
            ) {
                // Picking a filter clears both selections and returns to CHANNELS. The country and
                // category buttons clear only their own selection and open that picker.
                item(key = "filters") {
                    Box(modifier = Modifier.padding(bottom = 12.dp)) {
                        HomeFilters(
                            selectedFilter = HomeChannelFilter.valueOf(filterName),
                            contentMode = contentMode,
                            onFilterSelected = {
                                filterName = it.name
                                selectedCountryId = null
                                selectedCategoryId = null
                                contentModeName = HomeContentMode.CHANNELS.name
                            },
                            onCountryClick = {
                                selectedCountryId = null
                                contentModeName = HomeContentMode.COUNTRIES.name
                            },
                            onCategoryClick = {
                                selectedCategoryId = null
                                contentModeName = HomeContentMode.CATEGORIES.name
                            },
                        )
                    }
                }

                when (contentMode) {
                    HomeContentMode.COUNTRY_CHANNELS,
                    HomeContentMode.CATEGORY_CHANNELS,
                    HomeContentMode.CHANNELS -> {
                        // takeIf drops a selection left over from another mode. For example, a
                        // saved country id while in CATEGORY_CHANNELS gives countryId = null, so
                        // only the category narrows the list.
                        val countryId = selectedCountryId.takeIf { contentMode == HomeContentMode.COUNTRY_CHANNELS }
                        val categoryId = selectedCategoryId.takeIf { contentMode == HomeContentMode.CATEGORY_CHANNELS }
                        val channels = filterHomeChannels(
                            state.channels,
                            filter = HomeChannelFilter.valueOf(filterName),
                            countryId = countryId,
                            categoryId = categoryId,
                        )
                        // If the selected id is not in the loaded lists, such as after a reload
                        // removed that country, the title falls back to the generic label.
                        val title = when (contentMode) {
                            HomeContentMode.COUNTRY_CHANNELS -> state.countries.firstOrNull { it.id == countryId }?.name ?: "Canales por país"
                            HomeContentMode.CATEGORY_CHANNELS -> state.categories.firstOrNull { it.id == categoryId }?.name ?: "Canales por categoría"
                            else -> "Canales"
                        }

                        // The mode is part of the key, so the title item gets a new identity when
                        // the mode changes.
                        item(key = "channels-title-$contentMode") {
                            // The subtitle uses the singular only for exactly one: 1 gives "1
                            // canal" and 0 gives "0 canales".
                            LtSectionTitle(
                                title = title,
                                subtitle = if (channels.size == 1) "1 canal" else "${channels.size} canales",
                                modifier = Modifier.padding(bottom = 10.dp),
                            )
                        }

                        if (channels.isEmpty()) {
                            item {
                                LtEmptyState(
                                    title = "No hay canales para este selector",
                                    message = "Prueba otro país, categoría o quita el filtro `Acceso`.",
                                )
                            }
                            // Returning from the list builder skips the channel items. The title
                            // item and the empty-state item have already been added.
                            return@FixedCatalogScreen
                        }

                        // Keys carry a type prefix so channel, country and category ids cannot
                        // collide. Keys in a lazy list must be unique, so the filtered channels
                        // must not repeat an id.
                        items(
                            count = channels.size,
                            key = { index -> "channel-${channels[index].id}" },
                            contentType = { null },
                        ) { index ->
                            val channel = channels[index]
                            // Access is computed per row as it composes, from the current
                            // activations and the packages in the loaded state. A locked row still
                            // opens the channel on tap.
                            val access = accessEvaluator.evaluate(
                                channel = channel,
                                activations = activations,
                                packages = state.packages,
                            )
                            HomeChannelRow(
                                name = channel.name,
                                logoUrl = channel.logoUrl,
                                locked = !access.accessible,
                                onClick = { onOpenChannel(channel.id) },
                            )
                        }
                    }

                    // The title item is added before the empty check, so it shows even when there
                    // are no countries.
                    HomeContentMode.COUNTRIES -> {
                        item(key = "countries-title") {
                            LtSectionTitle(
                                title = "Elige un país",
                                subtitle = "Toca uno para ver solo sus canales.",
                                modifier = Modifier.padding(bottom = 10.dp),
                            )
                        }

                        if (state.countries.isEmpty()) {
                            item {
                                LtEmptyState(
                                    title = "No hay países visibles",
                                    message = "Los países compartidos aparecerán aquí cuando existan canales asociados.",
                                )
                            }
                            // This skips the country rows once the empty-state item has been
                            // added.
                            return@FixedCatalogScreen
                        }

                        items(
                            count = state.countries.size,
                            key = { index -> "country-${state.countries[index].id}" },
                            contentType = { null },
                        ) { index ->
                            val country = state.countries[index]
                            // The country id is stored before the mode switches. Both are
                            // saveable, so the next composition and a recreated screen see the
                            // same selection.
                            HomeCountryRow(
                                country = country,
                                onClick = {
                                    selectedCountryId = country.id
                                    contentModeName = HomeContentMode.COUNTRY_CHANNELS.name
                                },
                            )
                        }
                    }

                    // This mirrors the country picker, but its selection feeds CATEGORY_CHANNELS.
                    HomeContentMode.CATEGORIES -> {
                        item(key = "categories-title") {
                            LtSectionTitle(
                                title = "Elige una categoría",
                                subtitle = "Toca una para ver sus canales.",
                                modifier = Modifier.padding(bottom = 10.dp),
                            )
                        }

                        if (state.categories.isEmpty()) {
                            item {
                                LtEmptyState(
                                    title = "No hay categorías visibles",
                                    message = "Las categorías compartidas aparecerán aquí cuando existan canales asociados.",
                                )
                            }
                            // This skips the category rows once the empty-state item has been
                            // added.
                            return@FixedCatalogScreen
                        }

                        items(
                            count = state.categories.size,
                            key = { index -> "category-${state.categories[index].id}" },
                            contentType = { null },
                        ) { index ->
                            val category = state.categories[index]
                            // A tap stores the category id and opens its channel list. The
                            // header's category button later clears the stored id again.
                            HomeCategoryRow(
                                category = category,
                                onClick = {
                                    selectedCategoryId = category.id
                                    contentModeName = HomeContentMode.CATEGORY_CHANNELS.name
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
