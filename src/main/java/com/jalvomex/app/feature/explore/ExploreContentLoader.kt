package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.repository.CatalogRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * Transforma el catálogo en contenido apto para pantalla.
 */
internal class ExploreContentLoader(
    private val repository: CatalogRepository
) {
    /**
     * A failure in any of the six repository calls discards everything and yields Error; partial
     * content is never shown. Cancellation is not a failure and passes through.
     */
    suspend fun load(): ExploreUiState = try {
        ExploreUiState.Content(
            brandName = repository.getAppConfig().brandName,
            banners = repository.getBanners().filter { it.isActive }.sortedBy { it.sortOrder },
            countries = repository.getCountries().filter { it.isActive }.sortedBy { it.sortOrder },
            categories = repository.getCategories().filter { it.isActive }.sortedBy { it.sortOrder },
            packages = repository.getPackages().filter { it.isActive }.sortedBy { it.sortOrder },
            channels = repository.getChannels().filter { it.isActive }
        )
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Exception) {
        ExploreUiState.Error("No pudimos cargar el catálogo.")
    }
}
