/*
 * Shows the live tab, which loads channels and packages through the repository into a catalog
 * screen state and renders its loading, error or content case inside PrimaryScreen. In the content
 * case up to four channels become rows. Each row is locked or unlocked by the access evaluator,
 * which checks the channel against the caller's activations and the loaded packages. A button
 * below the rows hands navigation to the full channel list, and tapping a row passes its channel
 * id to the player callback.
 */
package com.jalvomex.app.feature.live

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.core.design.components.LtPrimaryButton
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.common.CatalogScreenState
import com.jalvomex.app.feature.common.PrimaryScreen
import com.jalvomex.app.feature.common.rememberCatalogScreenState

@Composable
fun LiveScreen(
    repository: CatalogRepository,
    contentPadding: PaddingValues,
    activations: List<ActivationResult>,
    accessEvaluator: ChannelAccessEvaluator,
    onOpenPlayer: (String) -> Unit,
    onOpenChannels: () -> Unit
) {
    // Channels and packages are fetched in the same loader, so the packages used for access checks
    // come from the same load as the rows.
    val state = rememberCatalogScreenState(repository) {
        LiveCatalogData(
            channels = repository.getChannels(),
            packages = repository.getPackages()
        )
    }

    PrimaryScreen(
        title = "En vivo",
        subtitle = "Acceso rápido a los canales disponibles.",
        contentPadding = contentPadding,
    ) {
        when (val current = state.value) {
            CatalogScreenState.Loading -> item { LtLoadingState() }
            is CatalogScreenState.Error -> item { LtErrorState(message = current.message) }
            is CatalogScreenState.Content -> {
                // Only a short preview of the channels is shown here
                val channels = current.value.channels.take(4)
                // take(4) returns an empty list only when the catalog itself has no channels, so
                // the empty message means the catalog is empty, not that it was trimmed.
                if (channels.isEmpty()) {
                    item { LtEmptyState(message = "No hay canales disponibles") }
                } else {
                    // channel.id serves as the lazy item key and must be unique across the
                    // previewed channels.
                    channels.forEach { channel: Channel ->
                        item(key = channel.id) {
                            // Access is computed per row from the current activations, so a new
                            // activations list passed by the parent updates the lock icons.
                            val access = accessEvaluator.evaluate(channel, activations, current.value.packages)
                            LtChannelRow(
                                title = channel.name,
                                subtitle = channel.description ?: "Señal ficticia",
                                logoUrl = channel.logoUrl,
                                isLocked = !access.accessible,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onOpenPlayer(channel.id) }
                            )
                        }
                    }
                    // The button is added only in the non-empty branch.
                    item {
                        LtPrimaryButton(
                            text = "VER TODOS",
                            onClick = onOpenChannels,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}
