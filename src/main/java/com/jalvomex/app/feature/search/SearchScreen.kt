/*
 * Shows a search screen that loads channels through the repository and filters them locally as the
 * user types. The query sits in saveable state, and the loader lambda is remembered per repository
 * before being handed to rememberCatalogScreenState. A remembered LazyListScope builder reads both
 * states. It emits a text field, then one loading, error or empty item, or one row per matching
 * channel. That builder goes to SecondaryScreen along with the title and back callback.
 */
package com.jalvomex.app.feature.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.common.CatalogScreenState
import com.jalvomex.app.feature.common.rememberCatalogScreenState
import com.jalvomex.app.feature.common.SecondaryScreen

@Composable
fun SearchScreen(
    repository: CatalogRepository,
    contentPadding: PaddingValues,
    onBack: () -> Unit,
) {
    // Survives configuration changes; an empty or blank value means no filter, so every loaded
    // channel is listed.
    val query = rememberSaveable { mutableStateOf("") }
    // Keyed on repository so the loader keeps the same identity across recompositions and is
    // rebuilt only for a different repository.
    val loadChannels = remember(repository) { suspend { repository.getChannels() } }
    val channelsState = rememberCatalogScreenState(repository, loadChannels)

    // Keyed on the state holders rather than their values; the lambda reads query.value and
    // channelsState.value each time it runs, so it stays current without being recreated.
    val content: LazyListScope.() -> Unit = remember(query, channelsState) {
        {
            item {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = { query.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    label = { Text("Texto de búsqueda") },
                    singleLine = true,
                )
            }

            when (val state = channelsState.value) {
                CatalogScreenState.Loading -> item { LtLoadingState() }
                is CatalogScreenState.Error -> item { LtErrorState(message = state.message) }
                is CatalogScreenState.Content -> {
                    // A blank query keeps every channel; otherwise the match is a trimmed,
                    // case-insensitive substring, e.g. " news " matches "Evening News".
                    val filtered = state.value.filter { channel ->
                        query.value.isBlank() || channel.name.contains(query.value.trim(), ignoreCase = true)
                    }

                    if (filtered.isEmpty()) {
                        item { LtEmptyState(message = "No hay coincidencias locales para la búsqueda.") }
                    } else {
                        for (channel in filtered) {
                            // Item keys are channel ids, so ids must be unique within the filtered
                            // list or the lazy list rejects the duplicate key.
                            item(key = channel.id) {
                                LtChannelRow(
                                    title = channel.name,
                                    subtitle = channel.description ?: "Canal ficticio",
                                    logoUrl = channel.logoUrl,
                                    isSelected = false,
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    SecondaryScreen(
        title = "Buscar",
        subtitle = "Filtrado local sobre canales ficticios.",
        contentPadding = contentPadding,
        onBack = onBack,
        true,
        content = content,
    )
}
