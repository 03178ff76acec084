/*
 * Builds the explore screen's rows and chips. The channel row builds its subtitle from lookup maps
 * and asks the access evaluator for a lock flag. The country and category rows keep a remembered
 * click object that writes to the shared selection and query states, which the caller owns. Both
 * chip kinds go through one private chip whose colours and weight follow the selected flag.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSurface
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.components.LtCategoryRow
import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.core.design.components.LtCountryRow
import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country

/**
 * One channel of an explore list: "country · first category" (or "Canal" when neither is known),
 * locked when the evaluator finds it not accessible.
 */
@Composable
internal fun ExploreChannelRow(
    channel: Channel,
    countriesById: Map<String, Country>,
    categoriesById: Map<String, Category>,
    accessEvaluator: ChannelAccessEvaluator,
    activations: List<ActivationResult>,
    state: ExploreUiState.Content,
    onOpenChannel: (String) -> Unit,
) {
    // A country id that is not in the map leaves countryName null, so the subtitle then holds only
    // the category name.
    val countryName = countriesById[channel.countryId]?.name
    // Only the first entry of categoryIds is looked up. An empty list, or an id that is not in
    // categoriesById, gives no category name.
    val categoryName = channel.categoryIds.firstOrNull()?.let(categoriesById::get)?.name
    // For example, "Cuba" and "Noticias" join to "Cuba · Noticias", and a category alone gives
    // just "Noticias". With neither name the joined string is empty, and ifBlank swaps it for the
    // fallback.
    val metadata = listOfNotNull(countryName, categoryName).joinToString(" · ").ifBlank { "Canal" }
    // The packages come from the typed Content state passed in, so no cast is needed here. The
    // activations go to the evaluator unchanged.
    val locked = !accessEvaluator.evaluate(channel, activations, state.packages).accessible
    // A click hands onOpenChannel only channel.id, not the whole Channel.
    LtChannelRow(
        title = channel.name,
        subtitle = metadata,
        logoUrl = channel.logoUrl,
        isLocked = locked,
        modifier = Modifier.clickable { onOpenChannel(channel.id) },
    )
}

/**
 * Choosing a country opens its channels and clears the query.
 */
@Composable
internal fun ExploreCountryRow(country: Country, selectedCountryId: MutableState<String?>, query: MutableState<String>) {
    // Remembered with the two states and the country as keys, so the same click object survives
    // recomposition until one of those three inputs changes.
    val onSelect = remember(selectedCountryId, country, query) { CountrySelectClick(country, selectedCountryId, query) }
    // Both name and code go to the row as given, and the clickable modifier covers the whole row.
    LtCountryRow(name = country.name, code = country.code, modifier = Modifier.clickable(onClick = onSelect))
}

/**
 * Choosing a category opens its channels and clears the query.
 */
@Composable
internal fun ExploreCategoryRow(category: Category, selectedCategoryId: MutableState<String?>, query: MutableState<String>) {
    // The remember keys work as in the country row: a new handler is built only when the selection
    // state, the category or the query state changes.
    val onSelect = remember(selectedCategoryId, category, query) { CategorySelectClick(category, selectedCategoryId, query) }
    // No subtitle is passed, so this row shows no channel count.
    LtCategoryRow(title = category.name, modifier = Modifier.clickable(onClick = onSelect))
}

/**
 * The tab's label is the chip text. The caller decides selection and supplies the callback.
 */
@Composable
internal fun ExploreTabChip(tab: ExploreTab, selected: Boolean, onTabSelected: () -> Unit) =
    ExploreChip(tab.label, selected, onTabSelected)

/**
 * A null access type also goes to accessTypeDisplayLabel, so it can have a chip of its own.
 */
@Composable
internal fun ExploreAccessChip(accessType: AccessType?, selected: Boolean, onAccessTypeSelected: () -> Unit) =
    ExploreChip(accessTypeDisplayLabel(accessType), selected, onAccessTypeSelected)

// A tinted chip while selected, a plain one otherwise.
@Composable
private fun ExploreChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Giving the Surface onClick makes the whole chip clickable. When selected it is filled with
    // LtPrimary at 20% alpha, otherwise with LtSurface.
    Surface(
        onClick = onClick,
        shape = MaterialTheme.shapes.small,
        color = if (selected) LtPrimary.copy(alpha = 0.20f) else LtSurface,
        contentColor = if (selected) LtPrimary else LtTextSecondary,
    ) {
        // Color.Unspecified lets the text colour fall back to the style or to the Surface's
        // contentColor, so selection recolours the label. maxLines = 1 keeps each label to one
        // line.
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            style = MaterialTheme.typography.labelSmall,
            color = Color.Unspecified,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}
