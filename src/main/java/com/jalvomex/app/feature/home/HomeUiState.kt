package com.jalvomex.app.feature.home

import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package

/**
 * HomeContentLoader.load never returns Loading, only Empty, Error or Content.
 */
sealed interface HomeUiState {
    data object Loading : HomeUiState
    data object Empty : HomeUiState
    data class Error(val message: String) : HomeUiState
    /**
     * All lists hold only active items.
     */
    data class Content(
        val brandName: String,
        val banners: List<Banner>,
        val channels: List<Channel>,
        val countries: List<Country>,
        val categories: List<Category>,
        val packages: List<Package>
    ) : HomeUiState
}
