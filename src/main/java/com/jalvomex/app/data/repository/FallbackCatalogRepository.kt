/*
 * Serves catalog data from the remote repository and switches to the mock repository when a call
 * fails with a network-level exception; any other exception is rethrown. `refresh` and the list
 * getters share `currentSource`. Once it is `MOCK_FALLBACK`, the getters read only the mock until
 * a refresh reports a change. Every switch goes through `select`, which publishes the source,
 * calls the callback and may bump the revision counter.
 */
package com.jalvomex.app.data.repository

import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FallbackCatalogRepository(
    private val remote: CatalogRepository,
    private val mock: CatalogRepository,
    private val onSourceChanged: (CatalogSource, String) -> Unit = { _, _ -> }
) : CatalogRepository {
    // Starts at 0 and only increases, so observers can compare values to detect a new catalog.
    private val revision = MutableStateFlow(0L)
    override val catalogRevisions: StateFlow<Long> = revision
    override val appConfigState: Flow<AppConfig> = remote.appConfigState
    private val sourceState = MutableStateFlow<CatalogSource?>(null)
    override val catalogSource: StateFlow<CatalogSource?> = sourceState

    // Volatile so coroutines on other threads read the latest source without locking.
    @Volatile
    var currentSource: CatalogSource? = null
        private set

    override suspend fun refresh(force: Boolean): Boolean {
        // While on the mock, the remote refresh is always forced; for example, `force` = false
        // with `MOCK_FALLBACK` still passes true.
        val preferRemote = force || currentSource == CatalogSource.MOCK_FALLBACK
        return try {
            val changed = remote.refresh(preferRemote)
            if (changed) {
                select(CatalogSource.REMOTE, "Catálogo actualizado desde API local.")
            }
            changed
        } catch (error: Exception) {
            if (error.isConnectivityFailure()) {
                select(CatalogSource.MOCK_FALLBACK, "API local no disponible; usando catálogo mock de desarrollo.")
            } else {
                throw error
            }
            // A connectivity failure returns false even if the switch to the mock has just bumped
            // the revision.
            false
        }
    }

    override suspend fun getChannels(): List<Channel> = load({ remote.getChannels() }, { mock.getChannels() })
    override suspend fun getCountries(): List<Country> = load({ remote.getCountries() }, { mock.getCountries() })
    override suspend fun getPackages(): List<Package> = load({ remote.getPackages() }, { mock.getPackages() })
    override suspend fun getBanners(): List<Banner> = load({ remote.getBanners() }, { mock.getBanners() })
    override suspend fun getCategories(): List<Category> = load({ remote.getCategories() }, { mock.getCategories() })
    // Has no mock fallback, so connectivity errors reach the caller.
    override suspend fun getAppConfig(): AppConfig = remote.getAppConfig()

    private suspend fun <T> load(remoteLoader: suspend () -> T, mockLoader: suspend () -> T): T {
        // In fallback mode the remote is not tried at all.
        if (currentSource == CatalogSource.MOCK_FALLBACK) return mockLoader()
        return try {
            val result = remoteLoader()
            // The guard keeps each successful load from bumping the revision again once the source
            // is already REMOTE.
            if (currentSource != CatalogSource.REMOTE) {
                select(CatalogSource.REMOTE, "Catálogo cargado desde API local.")
            }
            result
        } catch (error: Exception) {
            if (error.isConnectivityFailure()) {
                select(CatalogSource.MOCK_FALLBACK, "API local no disponible; usando catálogo mock de desarrollo.")
                mockLoader()
            } else {
                throw error
            }
        }
    }

    private fun select(source: CatalogSource, reason: String) {
        val changed = currentSource != source
        currentSource = source
        sourceState.value = source
        onSourceChanged(source, reason)
        // REMOTE always bumps, but a repeated MOCK_FALLBACK does not; for example, null to REMOTE
        // gives 0 to 1, REMOTE again gives 2, and MOCK twice gives 3.
        if (changed || source == CatalogSource.REMOTE) {
            revision.value += 1
        }
    }
}

// Walks the cause chain looking for a network-level failure.
private fun Throwable.isConnectivityFailure(): Boolean {
    // The receiver's own type is checked first; otherwise the check recurses into `cause` and
    // stops when a cause refers to itself.
    return when (this) {
        is ConnectException,
        is NoRouteToHostException,
        is SocketException,
        is SocketTimeoutException,
        is UnknownHostException -> true
        else -> cause?.takeIf { it != this }?.isConnectivityFailure() == true
    }
}
