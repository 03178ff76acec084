/*
 * Pure helpers for the explore screen: they choose a display mode from the tab and the optional
 * selected ids, parse an access type from a route string, and narrow a channel list to that type.
 */
package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.Channel

fun exploreMode(
    tab: ExploreTab,
    countryId: String?,
    categoryId: String?,
): ExploreMode =
    when {
        // Id checks run before the plain tab checks, so COUNTRIES with a country id gives
        // COUNTRY_CHANNELS.
        tab == ExploreTab.COUNTRIES && countryId != null ->
            ExploreMode.COUNTRY_CHANNELS
        tab == ExploreTab.CATEGORIES && categoryId != null ->
            ExploreMode.CATEGORY_CHANNELS
        tab == ExploreTab.COUNTRIES -> ExploreMode.COUNTRIES
        tab == ExploreTab.CATEGORIES -> ExploreMode.CATEGORIES
        else -> ExploreMode.CHANNELS
    }

fun accessTypeFromRoute(value: String?): AccessType? {
    // Null, blank or unmatched input yields null, and names match case-insensitively.
    val normalized = value?.takeIf { it.isNotBlank() } ?: return null
    return AccessType.entries.firstOrNull { it.name.equals(normalized, ignoreCase = true) }
}

fun filterChannelsByAccessType(
    channels: List<Channel>,
    accessType: AccessType?,
): List<Channel> =
    if (accessType == null) {
        channels
    } else {
        channels.filter { it.accessType == accessType }
    }
