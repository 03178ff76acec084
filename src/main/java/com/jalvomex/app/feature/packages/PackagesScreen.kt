/*
 * Shows the catalog's active packages as a scrolling list of cards, each marked with the user's
 * account state for that package. PackagesScreen reads the repository's catalog revision and loads
 * and orders packages through rememberCatalogScreenState. It then renders a fixed title followed
 * by a loading, error, empty or card section, depending on the resulting state. Per-card
 * eligibility and pending status come from the activations and requests lists passed in, and
 * tapping a card hands its package id to onOpenPackage.
 */
package com.jalvomex.app.feature.packages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.components.LtBadgeType
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.core.design.components.LtPackageCard
import com.jalvomex.app.core.util.formatPackagePriceSummary
import com.jalvomex.app.data.account.UserPackageRequest
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Package
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.common.CatalogScreenState
import com.jalvomex.app.feature.common.rememberCatalogScreenState

@Composable
fun PackagesScreen(
    repository: CatalogRepository,
    activations: List<ActivationResult>,
    requests: List<UserPackageRequest>,
    contentPadding: PaddingValues,
    onOpenPackage: (String) -> Unit,
) {
    // Until the flow emits, the revision reads 0L, so the first load runs under that key, and a
    // first emission with any other value loads again.
    val revision by repository.catalogRevisions.collectAsState(initial = 0L)
    // The catalog revision is part of the key, so packages reload when the catalog changes.
    val screenState by rememberCatalogScreenState(repository to revision) {
        // Inactive packages are dropped before sorting, so a catalog holding only inactive ones
        // lands in the empty state; ties on sortOrder fall back to name, e.g. sortOrder 1 "Zeta"
        // and sortOrder 1 "Alfa" give Alfa then Zeta, both after any sortOrder 0.
        repository.getPackages()
            .filter { it.isActive }
            .sortedWith(compareBy<Package> { it.sortOrder }.thenBy { it.name })
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(horizontal = LtDimensions.screenPadding),
        contentPadding = PaddingValues(vertical = LtDimensions.space16),
        verticalArrangement = Arrangement.spacedBy(LtDimensions.space12),
    ) {
        item(key = "title") {
            Text(text = "Paquetes")
        }
        // The title item above is emitted in every state; exactly one of these branches adds the
        // rest.
        when (val state = screenState) {
            CatalogScreenState.Loading -> item { LtLoadingState() }
            is CatalogScreenState.Error -> item { LtErrorState(message = state.message) }
            is CatalogScreenState.Content -> {
                val packages = state.value
                if (packages.isEmpty()) {
                    item {
                        LtEmptyState(
                            title = "Aún no hay paquetes disponibles",
                            message = "Vuelve a revisar en unos minutos. Cuando un operador publique un plan aquí lo verás actualizado.",
                        )
                    }
                } else {
                    // Keying by id keeps each card's remembered eligibility attached to its
                    // package when the order changes; LazyColumn requires these ids to be unique.
                    items(
                        items = packages,
                        key = { it.id },
                    ) { pack ->
                        val eligibility = rememberPackagePurchaseEligibility(pack.id, activations)
                        val accountState = packageAccountState(pack.id, activations, requests)
                        // The price summary falls back to "Ver opciones" when it returns null, and
                        // the validity line appears only when eligibility has an activeUntil.
                        LtPackageCard(
                            title = pack.name,
                            description = pack.description,
                            channelCount = pack.channelCount,
                            startingPrice = formatPackagePriceSummary(pack.variants)
                                ?: "Ver opciones",
                            badge = when {
                                // Pending wins over featured, so a featured package whose account
                                // state is PENDING shows only the PENDING badge.
                                accountState == PackageAccountState.PENDING -> LtBadgeType.PENDING
                                pack.isFeatured -> LtBadgeType.FEATURED
                                else -> null
                            },
                            clientStatus = eligibility.activeUntil?.let { "Válido hasta ${formatPackageExpiry(it)}" },
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 150.dp)
                                .clickable { onOpenPackage(pack.id) },
                        )
                    }
                }
            }
        }
    }
}
