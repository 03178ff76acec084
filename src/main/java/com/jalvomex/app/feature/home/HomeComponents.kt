package com.jalvomex.app.feature.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvomex.app.core.design.components.LtCategoryRow
import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.core.design.components.LtCountryRow
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.feature.common.homeSupportingText

// ── Header ─────────────────────────────────────────────────────────────────────

@Composable
fun HomeHeader(brandName: String, onRefresh: () -> Unit, modifier: Modifier = Modifier) {
    // SpaceBetween pushes the title column to the start and the refresh button to the end of the
    // full width.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(brandName, style = MaterialTheme.typography.headlineMedium, color = LtPrimary, fontWeight = FontWeight.Bold)
            // The second line appears only when homeSupportingText returns non-null; otherwise the
            // column holds just the brand name.
            homeSupportingText()?.let { supportingText ->
                Text(supportingText, style = MaterialTheme.typography.bodyMedium, color = LtTextSecondary)
            }
        }
        // The button only forwards the tap to onRefresh and keeps no loading state of its own.
        IconButton(onClick = onRefresh) {
            Icon(Icons.Default.Refresh, contentDescription = "Actualizar", tint = LtPrimary)
        }
    }
}

// ── Filter chips ───────────────────────────────────────────────────────────────

@Composable
fun HomeFilters(
    selectedFilter: HomeChannelFilter,
    contentMode: HomeContentMode,
    onFilterSelected: (HomeChannelFilter) -> Unit,
    onCountryClick: () -> Unit,
    onCategoryClick: () -> Unit
) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each chip has a fixed key, so the items keep their identity when selection changes.
        item(key = "all") {
            CompactFilterChip(
                selected = selectedFilter == HomeChannelFilter.ALL && contentMode == HomeContentMode.CHANNELS,
                label = "Todos",
                onClick = { onFilterSelected(HomeChannelFilter.ALL) }
            )
        }
        item(key = "country") {
            // This chip stays highlighted in both the country list mode and the per-country
            // channel mode. Tapping it calls onCountryClick and does not pass through
            // onFilterSelected.
            CompactFilterChip(
                selected = contentMode == HomeContentMode.COUNTRIES || contentMode == HomeContentMode.COUNTRY_CHANNELS,
                label = "País",
                onClick = onCountryClick
            )
        }
        item(key = "category") {
            // This chip mirrors the country chip for the two category modes.
            CompactFilterChip(
                selected = contentMode == HomeContentMode.CATEGORIES || contentMode == HomeContentMode.CATEGORY_CHANNELS,
                label = "Categoría",
                onClick = onCategoryClick
            )
        }
        item(key = "free") {
            // "Gratis" counts as selected only while the mode is CHANNELS, even if FREE is still
            // the stored filter.
            CompactFilterChip(
                selected = selectedFilter == HomeChannelFilter.FREE && contentMode == HomeContentMode.CHANNELS,
                label = "Gratis",
                onClick = { onFilterSelected(HomeChannelFilter.FREE) }
            )
        }
        item(key = "premium") {
            CompactFilterChip(
                selected = selectedFilter == HomeChannelFilter.PREMIUM && contentMode == HomeContentMode.CHANNELS,
                label = "Premium",
                onClick = { onFilterSelected(HomeChannelFilter.PREMIUM) }
            )
        }
    }
}

@Composable
private fun CompactFilterChip(selected: Boolean, label: String, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label, fontSize = 12.sp, maxLines = 1) },
        modifier = Modifier.heightIn(min = 40.dp)
    )
}

// ── Tiny row appearances ───────────────────────────────────────────────────────

@Composable
fun HomeChannelRow(
    name: String, logoUrl: String?, locked: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier
) {
    // Unlocked channels get no subtitle, and the locked state is also passed on as isLocked.
    val subtitle: String? = if (locked) "Requiere paquete" else null
    // The clickable is added to the caller's modifier, so any extra modifiers and the click both
    // apply to the whole row.
    LtChannelRow(
        title = name,
        subtitle = subtitle,
        logoUrl = logoUrl,
        isLocked = locked,
        modifier = modifier.clickable(onClick = onClick)
    )
}

@Composable
fun HomeCountryRow(country: Country, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Passes the country's name and code straight through to LtCountryRow.
    LtCountryRow(name = country.name, code = country.code, modifier = modifier.clickable(onClick = onClick))
}

@Composable
fun HomeCategoryRow(category: Category, onClick: () -> Unit, modifier: Modifier = Modifier) {
    LtCategoryRow(title = category.name, modifier = modifier.clickable(onClick = onClick))
}
