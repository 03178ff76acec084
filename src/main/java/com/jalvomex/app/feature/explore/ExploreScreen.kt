/*
 * Renders a searchable catalog browser with channel, country and category tabs, backed by a
 * catalog load that becomes a Loading, Error or Content state. The load runs again whenever the
 * repository's revision flow emits. The tab, access filter, query and the drilled-in country or
 * category id live in saveable state. On each recomposition, the branch on load state and tab
 * filters the lists and emits lazy-list entries. Country and category rows receive the selection
 * and query holders, and an inline back link and the system back handler both clear that
 * selection.
 */
package com.jalvomex.app.feature.explore

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSurface
import com.jalvomex.app.core.design.LtTextPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtLoadingState
import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.common.FixedCatalogScreen

/**
 * Height of the search field in dp; the field converts it with `.dp`, so changing it resizes the
 * whole bordered surface.
 */
const val EXPLORE_SEARCH_HEIGHT_DP = 40

/**
 * Screen entry point; `initialTab` and `initialAccessType` seed the saveable state on first use
 * and, when they later change, reset tab, filter, query and selections.
 */
@Composable
fun ExploreScreen(
    repository: CatalogRepository,
    contentPadding: PaddingValues,
    onOpenChannel: (String) -> Unit,
    activations: List<ActivationResult>,
    accessEvaluator: ChannelAccessEvaluator,
    initialTab: ExploreTab = ExploreTab.CHANNELS,
    initialAccessType: AccessType? = null,
) {
    // Keyed on the repository instance, so a new repository builds a new loader, and the keyed
    // `state` below then starts over at Loading.
    val loader = remember(repository) { ExploreContentLoader(repository) }
    val state = remember(loader) { mutableStateOf<ExploreUiState>(ExploreUiState.Loading) }
    // The tab is saved as its enum name and read back through `ExploreTab.fromRoute`. A null
    // access type is stored as an empty string, so both fit in saveable state as plain strings.
    val tabValue = rememberSaveable { mutableStateOf(initialTab.name) }
    val accessTypeValue = rememberSaveable { mutableStateOf(initialAccessType?.name ?: "") }
    val query = rememberSaveable { mutableStateOf("") }
    // A null id means the tab shows its country or category list. A non-null id means it shows the
    // channels of that selection.
    val selectedCountryId = rememberSaveable { mutableStateOf<String?>(null) }
    val selectedCategoryId = rememberSaveable { mutableStateOf<String?>(null) }
    val selectedTab = ExploreTab.fromRoute(tabValue.value)
    // The computed mode only decides below whether the system back handler is active.
    val explorePrimaryDepth = exploreMode(selectedTab, selectedCountryId.value, selectedCategoryId.value)
    val selectedAccessType = accessTypeFromRoute(accessTypeValue.value)
    // Starts at 0L until the flow emits, and every new revision value relaunches the load effect.
    val catalogRevision by repository.catalogRevisions.collectAsState(initial = 0L)

    // The state is not set back to Loading here, so on a revision change the previous content
    // stays on screen until `load()` returns the new result.
    LaunchedEffect(loader, catalogRevision) {
        state.value = loader.load()
    }

    // Reset the local selection whenever new initial values arrive. The values last applied are
    // saved too, so a screen restored with the same ones keeps its tab, query and selections.
    val initialValues = "${initialTab.name}|${initialAccessType?.name ?: ""}"
    val appliedInitialValues = rememberSaveable { mutableStateOf(initialValues) }
    LaunchedEffect(initialTab, initialAccessType) {
        // Runs after first composition too. There the saved value equals the current one, e.g.
        // "CHANNELS|", so nothing resets. A later change to "COUNTRIES|FREE" fails the check and
        // clears query and selections.
        if (appliedInitialValues.value == initialValues) return@LaunchedEffect
        appliedInitialValues.value = initialValues
        tabValue.value = initialTab.name
        accessTypeValue.value = initialAccessType?.name ?: ""
        query.value = ""
        selectedCountryId.value = null
        selectedCategoryId.value = null
    }

    // Active only in the two channel-drill modes, so system back first leaves the selected country
    // or category and clears the query instead of leaving the screen.
    BackHandler(enabled = explorePrimaryDepth == ExploreMode.COUNTRY_CHANNELS || explorePrimaryDepth == ExploreMode.CATEGORY_CHANNELS) {
        selectedCountryId.value = null
        selectedCategoryId.value = null
        query.value = ""
    }

    FixedCatalogScreen(contentPadding = contentPadding) {
        item {
            // The placeholder becomes the channel search label once a country or category is
            // selected.
            CompactExploreSearchField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = exploreSearchLabel(selectedTab, selectedCountryId.value, selectedCategoryId.value),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 4.dp)
            )
        }
        item {
            // Switching tab clears the query and both selections, so text typed for one tab never
            // filters another.
            ExploreTabSelector(
                selectedTab = selectedTab,
                onSelected = {
                    tabValue.value = it.name
                    query.value = ""
                    selectedCountryId.value = null
                    selectedCategoryId.value = null
                }
            )
        }
        // Access chips appear only on the channels tab. The chosen type is applied only to that
        // tab's list, not to the drilled-in country or category lists.
        if (selectedTab == ExploreTab.CHANNELS) {
            item {
                Box(modifier = Modifier.padding(top = 2.dp, bottom = 6.dp)) {
                    AccessTypeSelector(
                        selected = selectedAccessType,
                        onSelected = { accessTypeValue.value = it?.name ?: "" }
                    )
                }
            }
        }
        when (val current = state.value) {
            ExploreUiState.Loading -> item { LtLoadingState() }
            is ExploreUiState.Error -> item { LtErrorState(message = current.message) }
            is ExploreUiState.Content -> when (selectedTab) {
                ExploreTab.CHANNELS -> run {
                    // Lookup maps are rebuilt on each recomposition so each channel resolves its
                    // names by id. `associateBy` keeps the last entry when ids repeat.
                    val countriesById = current.countries.associateBy { it.id }
                    val categoriesById = current.categories.associateBy { it.id }
                    val normalizedQuery = query.value.trim()
                    // Keeps a channel if the trimmed query is blank or appears case-insensitively
                    // in its name, its country's name or any of its category names. For example,
                    // "news" keeps a channel in a category named "News". An unknown country id
                    // gives an empty name, which matches no non-blank query.
                    val filtered = filterChannelsByAccessType(current.channels, selectedAccessType)
                        .filter { channel ->
                        val countryName = countriesById[channel.countryId]?.name.orEmpty()
                        val categoryNames = channel.categoryIds.mapNotNull { categoriesById[it]?.name }
                        normalizedQuery.isBlank() || channel.name.contains(normalizedQuery, ignoreCase = true) ||
                            countryName.contains(normalizedQuery, ignoreCase = true) ||
                            categoryNames.any { it.contains(normalizedQuery, ignoreCase = true) }
                    }

                    // With no matches only the empty message is shown, without a count row.
                    if (filtered.isEmpty()) {
                        item { LtEmptyState(message = "No hay canales disponibles.") }
                    } else {
                        item { ResultCount(filtered.size) }
                        // Lazy-list keys must be unique, so channel ids are expected to be
                        // distinct.
                        items(filtered, key = { it.id }) { channel ->
                            ExploreChannelRow(channel, countriesById, categoriesById, accessEvaluator, activations, current, onOpenChannel)
                        }
                    }
                }
                ExploreTab.COUNTRIES -> run {
                    // If a reload no longer contains the saved id, this is null and the country
                    // list shows again, while the id itself stays set.
                    val selectedCountry = current.countries.firstOrNull { it.id == selectedCountryId.value }
                    if (selectedCountry != null) {
                        item {
                            // Clears only the country and query; the category id is already null
                            // on this tab because switching tabs resets it.
                            InlineExploreBack("Países") {
                                selectedCountryId.value = null
                                query.value = ""
                            }
                        }
                        val categoriesById = current.categories.associateBy { it.id }
                        val normalizedQuery = query.value.trim()
                        // Inside a country only the channel name is matched, not country or
                        // category names.
                        val filtered = current.channels
                            .filter { it.countryId == selectedCountry.id }
                            .filter { normalizedQuery.isBlank() || it.name.contains(normalizedQuery, ignoreCase = true) }
                        // Unlike the channels tab, the count is shown here even when it is zero.
                        item { ResultCount(filtered.size) }
                        if (filtered.isEmpty()) {
                            item { LtEmptyState(message = "No hay canales disponibles en ${selectedCountry.name}.") }
                        } else {
                            // Keys carry a prefix that the country list's plain ids lack. Each row
                            // gets a one-entry country map, since every listed channel belongs to
                            // the selected country.
                            items(filtered, key = { "country-channel-${it.id}" }) { channel ->
                                ExploreChannelRow(channel, mapOf(selectedCountry.id to selectedCountry), categoriesById, accessEvaluator, activations, current, onOpenChannel)
                            }
                        }
                    } else {
                        val normalizedQuery = query.value.trim()
                        // Countries match on name or code, both case-insensitive.
                        val filtered = current.countries.filter {
                            normalizedQuery.isBlank() || it.name.contains(normalizedQuery, ignoreCase = true) ||
                                it.code.contains(normalizedQuery, ignoreCase = true)
                        }
                        if (filtered.isEmpty()) {
                            item { LtEmptyState(message = "No encontramos países con ese nombre.") }
                        } else {
                            // Rows get the selection and query holders themselves, so a row can
                            // write to them directly.
                            items(filtered, key = { it.id }) { country ->
                                ExploreCountryRow(country, selectedCountryId, query)
                            }
                        }
                    }
                }
                ExploreTab.CATEGORIES -> run {
                    // Same fallback as countries: an id missing from the loaded categories shows
                    // the category list.
                    val selectedCategory = current.categories.firstOrNull { it.id == selectedCategoryId.value }
                    if (selectedCategory != null) {
                        item {
                            InlineExploreBack("Categorías") {
                                selectedCategoryId.value = null
                                query.value = ""
                            }
                        }
                        val countriesById = current.countries.associateBy { it.id }
                        val normalizedQuery = query.value.trim()
                        // A channel qualifies when the selected category id is among its category
                        // ids, so one channel can appear under several categories.
                        val filtered = current.channels
                            .filter { selectedCategory.id in it.categoryIds }
                            .filter { normalizedQuery.isBlank() || it.name.contains(normalizedQuery, ignoreCase = true) }
                        item { ResultCount(filtered.size) }
                        if (filtered.isEmpty()) {
                            item { LtEmptyState(message = "No hay canales disponibles en ${selectedCategory.name}.") }
                        } else {
                            // Each row gets a one-entry category map holding only the selected
                            // category.
                            items(filtered, key = { "category-channel-${it.id}" }) { channel ->
                                ExploreChannelRow(channel, countriesById, mapOf(selectedCategory.id to selectedCategory), accessEvaluator, activations, current, onOpenChannel)
                            }
                        }
                    } else {
                        val normalizedQuery = query.value.trim()
                        // Categories match on name only.
                        val filtered = current.categories.filter {
                            normalizedQuery.isBlank() || it.name.contains(normalizedQuery, ignoreCase = true)
                        }
                        if (filtered.isEmpty()) {
                            item { LtEmptyState(message = "No encontramos categorías con ese nombre.") }
                        } else {
                            items(filtered, key = { it.id }) { category ->
                                ExploreCategoryRow(category, selectedCategoryId, query)
                            }
                        }
                    }
                }
            }
        }
        // Added after every state and tab as bottom spacing at the end of the list.
        item { Spacer(modifier = Modifier.height(32.dp)) }
    }
}

/**
 * Any selected country or category overrides the tab's own label. With no selection, e.g. on the
 * countries list, the tab's `searchLabel` is used.
 */
fun exploreSearchLabel(
    tab: ExploreTab,
    countryId: String?,
    categoryId: String?,
): String = when {
    countryId != null || categoryId != null -> "Buscar canales"
    else -> tab.searchLabel
}

@Composable
private fun CompactExploreSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // A fixed-height bordered surface whose decoration box supplies the icon and placeholder,
    // since `BasicTextField` draws none itself.
    Surface(
        modifier = modifier.height(EXPLORE_SEARCH_HEIGHT_DP.dp),
        shape = MaterialTheme.shapes.medium,
        color = LtSurface.copy(alpha = 0.88f),
        border = BorderStroke(1.dp, LtTextSecondary.copy(alpha = 0.55f))
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = MaterialTheme.typography.bodyMedium.copy(
                color = LtTextPrimary,
                fontSize = 15.sp,
                lineHeight = 18.sp
            ),
            cursorBrush = SolidColor(LtPrimary),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = "Buscar",
                        modifier = Modifier.size(19.dp),
                        tint = LtTextSecondary.copy(alpha = 0.9f)
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder shows only while the value is empty. It sits in the same
                        // Box as the inner field, so the cursor draws over it at the start.
                        if (value.isEmpty()) {
                            Text(placeholder, color = LtTextSecondary.copy(alpha = 0.92f), fontSize = 15.sp, lineHeight = 18.sp, maxLines = 1)
                        }
                        innerTextField()
                    }
                }
            }
        )
    }
}

@Composable
private fun InlineExploreBack(label: String, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        shape = MaterialTheme.shapes.small,
        color = Color.Transparent,
        contentColor = LtPrimary
    ) {
        Text(
            text = "‹ $label",
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
private fun ResultCount(count: Int) {
    // The text comes from `channelCountLabel`, so singular and plural follow that function.
    Text(
        text = channelCountLabel(count),
        color = LtTextSecondary,
        style = MaterialTheme.typography.labelLarge
    )
}

@Composable
private fun ExploreTabSelector(
    selectedTab: ExploreTab,
    onSelected: (ExploreTab) -> Unit,
) {
    // One chip per `ExploreTab` entry, in declaration order, with the chip equal to `selectedTab`
    // marked selected.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(LtDimensions.space4)) {
        items(ExploreTab.entries) { tab ->
            ExploreTabChip(
                tab = tab,
                selected = tab == selectedTab,
                onTabSelected = { onSelected(tab) }
            )
        }
    }
}

@Composable
private fun AccessTypeSelector(
    selected: AccessType?,
    onSelected: (AccessType?) -> Unit,
) {
    // Null comes first and stands for no filter. Comparing it with a null `selected` marks that
    // chip as the active one.
    val types = listOf(null, AccessType.FREE, AccessType.PACKAGE, AccessType.PREMIUM)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(LtDimensions.space4)) {
        items(types) { accessType ->
            ExploreAccessChip(
                accessType = accessType,
                selected = accessType == selected,
                onAccessTypeSelected = { onSelected(accessType) }
            )
        }
    }
}

fun accessTypeDisplayLabel(accessType: AccessType?): String = when (accessType) {
    null -> "Todos"
    AccessType.FREE -> "Gratis"
    AccessType.PACKAGE -> "PACKAGE"
    AccessType.PREMIUM -> "PREMIUM"
}

/**
 * An exact count of 1 gives "1 canal"; every other value, including 0, uses the plural form, e.g.
 * "0 canales".
 */
internal fun channelCountLabel(count: Int): String =
    if (count == 1) "1 canal" else "$count canales"
