package com.jalvomex.app.data.repository

import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Only the suspend getters must be implemented; refresh and the flows have defaults.
 */
interface CatalogRepository {
    suspend fun getAppConfig(): AppConfig
    suspend fun getCategories(): List<Category>
    suspend fun getCountries(): List<Country>
    suspend fun getBanners(): List<Banner>
    suspend fun getChannels(): List<Channel>
    suspend fun getPackages(): List<Package>

    /** Refreshes the catalog; the default implementation does nothing and reports success. */
    suspend fun refresh(force: Boolean = false): Boolean = true

    /**
     * Emits a single null by default, so collectors must treat a missing source as unknown rather
     * than waiting for a value.
     */
    val catalogSource: Flow<CatalogSource?> get() = flowOf(null)

    /** Revisions of the loaded catalog; empty by default. */
    val catalogRevisions: Flow<Long> get() = emptyFlow()

    /** Current app config; defaults to the built-in one. */
    val appConfigState: Flow<AppConfig> get() = flowOf(AppConfig.BUILT_IN)
}
