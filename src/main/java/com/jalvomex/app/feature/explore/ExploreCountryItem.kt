/*
 * Builds one country row for the explore list. The country at the given index gets a remembered
 * click handler that selects its id and clears the search query. Its label comes from counting the
 * channels in the content state whose countryId equals the country's id.
 */
package com.jalvomex.app.feature.explore

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jalvomex.app.core.design.components.LtCountryRow
import com.jalvomex.app.data.model.Country

@Composable
internal fun LazyItemScope.ExploreCountryItem(
    index: Int,
    items: List<Country>,
    state: ExploreUiState,
    selectedCountryId: MutableState<String?>,
    query: MutableState<String>,
) {
    val country = items[index]
    // Precondition: state must be ExploreUiState.Content here; any other state throws
    // ClassCastException.
    val content = state as ExploreUiState.Content
    val channelCount = content.channels.count { it.countryId == country.id }
    val onSelect = remember(selectedCountryId, country, query) {
        CountrySelectClick(country, selectedCountryId, query)
    }
    LtCountryRow(
        name = country.name,
        code = country.code,
        label = channelCountLabel(channelCount),
        modifier = Modifier.clickable(onClick = onSelect),
    )
}
