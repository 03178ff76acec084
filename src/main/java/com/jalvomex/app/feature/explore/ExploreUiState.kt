/*
 * Models the explore screen as exactly one of three states: loading, an error that carries a
 * message, or content.
 */
package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package

sealed interface ExploreUiState {
    data object Loading : ExploreUiState

    data class Error(
        val message: String,
    ) : ExploreUiState

    /**
     * Content holds the brand name and all five catalog lists together in one value.
     */
    data class Content(
        val brandName: String,
        val banners: List<Banner>,
        val countries: List<Country>,
        val categories: List<Category>,
        val packages: List<Package>,
        val channels: List<Channel>,
    ) : ExploreUiState
}
