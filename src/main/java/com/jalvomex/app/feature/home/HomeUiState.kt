/*
 * Defines the home screen's load states and the pure helpers behind its drill-down navigation and
 * channel filtering. previousHomeMode gives the back target for a mode, and filterHomeChannels
 * narrows a channel list by country, category and access filter.
 */
package com.jalvomex.app.feature.home

import com.jalvomex.app.data.model.AccessType
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package

sealed interface HomeUiState {
    data object Loading : HomeUiState
    data object Empty : HomeUiState
    data class Error(val message: String) : HomeUiState
    data class Content(
        val brandName: String,
        val banners: List<Banner>,
        val channels: List<Channel>,
        val countries: List<Country>,
        val categories: List<Category>,
        val packages: List<Package>
    ) : HomeUiState
}

/**
 * Null marks CHANNELS as the top level with no earlier mode.
 */
fun previousHomeMode(mode: HomeContentMode): HomeContentMode? = when (mode) {
    HomeContentMode.COUNTRY_CHANNELS -> HomeContentMode.COUNTRIES
    HomeContentMode.CATEGORY_CHANNELS -> HomeContentMode.CATEGORIES
    HomeContentMode.COUNTRIES,
    HomeContentMode.CATEGORIES,
    -> HomeContentMode.CHANNELS
    HomeContentMode.CHANNELS -> null
}

fun filterHomeChannels(
    channels: List<Channel>,
    filter: HomeChannelFilter,
    countryId: String?,
    categoryId: String?,
): List<Channel> = channels
    .asSequence()
    .filter(Channel::isActive)
    .filter { countryId == null || it.countryId == countryId }
    .filter { categoryId == null || categoryId in it.categoryIds }
    .filter { channel ->
        when (filter) {
            HomeChannelFilter.ALL -> true
            HomeChannelFilter.FREE -> channel.accessType == AccessType.FREE
            HomeChannelFilter.PREMIUM -> channel.accessType == AccessType.PREMIUM
        }
    }
    .sortedWith(compareBy(Channel::sortOrder, Channel::name))
    .toList()
