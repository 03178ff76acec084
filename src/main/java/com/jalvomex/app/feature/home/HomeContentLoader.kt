/*
 * Builds the home screen's HomeUiState by fetching each catalog collection in turn, dropping
 * inactive entries and sorting the lists for display. Any failing fetch ends the whole load as an
 * Error instead of partial content.
 */
package com.jalvomex.app.feature.home

import com.jalvomex.app.data.repository.CatalogRepository
import kotlin.coroutines.cancellation.CancellationException

class HomeContentLoader(
    private val repository: CatalogRepository
) {
    suspend fun load(): HomeUiState =
        try {
            val channels = repository.getChannels().filter { it.isActive }
            val countries = repository.getCountries().filter { it.isActive }
            val categories = repository.getCategories().filter { it.isActive }
            val packages = repository.getPackages().filter { it.isActive }
            val banners = repository.getBanners().filter { it.isActive }
            val appConfig = repository.getAppConfig()
            // Empty needs both channels and packages to be missing; countries, categories or
            // banners alone still yield Content.
            if (channels.isEmpty() && packages.isEmpty()) {
                HomeUiState.Empty
            } else {
                HomeUiState.Content(
                    brandName = appConfig.brandName,
                    banners = banners.sortedBy { it.sortOrder },
                    channels = channels,
                    countries = countries.sortedWith(compareBy({ it.sortOrder }, { it.name })),
                    categories = categories.sortedWith(compareBy({ it.sortOrder }, { it.name })),
                    packages = packages.sortedWith(compareBy({ it.sortOrder }, { it.name }))
                )
            }
        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic Exception handler
            // below.
            throw cancellation
        } catch (e: Exception) {
            HomeUiState.Error("No pudimos cargar el Inicio.")
        }
}
