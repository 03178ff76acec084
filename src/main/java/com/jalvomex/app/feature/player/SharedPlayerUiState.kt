package com.jalvomex.app.feature.player

import com.jalvomex.app.data.model.Channel

data class SharedPlayerUiState(
    val channel: Channel? = null,
    val countryName: String? = null,
    val categoryName: String? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * Open while loading too, so the player shows before a channel arrives, and while an error is
     * shown, so a failed first open explains itself.
     */
    val isOpen: Boolean get() = channel != null || isLoading || errorMessage != null
}
