/*
 * Fetches the catalog (channels, countries, categories, packages, banners) and an app config from
 * a remote API, and keeps them in a cached snapshot that is reused until a time limit passes.
 * Every catalog getter goes through snapshot(), which calls refresh when the cache is empty or
 * stale. refresh first updates the config under its own lock, then loads all five endpoints in
 * parallel under a second lock, swaps in the new snapshot and bumps a revision flow. Each endpoint
 * load reports a diagnostic through a callback. Packages and banners fall back to their previous
 * lists when they fail, while a failure in any other endpoint fails the whole load.
 */
package com.jalvomex.app.data.remote

import com.jalvomex.app.data.config.AppConfigPersistence
import com.jalvomex.app.data.config.NoOpAppConfigPersistence
import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Category
import com.jalvomex.app.data.model.Channel
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.model.Package
import com.jalvomex.app.data.repository.CatalogRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

/**
 * The snapshot expires after cacheTtlMillis (3 minutes by default) and the config after
 * configTtlMillis (5 minutes by default). Both ages are measured with now().
 */
class RemoteCatalogRepository(
    internal val api: CatalogApiService,
    private val onRemoteLoaded: (RemoteCatalogSnapshot) -> Unit = {},
    private val onEndpointDiagnostic: (CatalogEndpointDiagnostic) -> Unit = {},
    private val now: () -> Long = System::currentTimeMillis,
    private val cacheTtlMillis: Long = 3 * 60_000L,
    private val configTtlMillis: Long = 5 * 60_000L,
    private val appConfigPersistence: AppConfigPersistence = NoOpAppConfigPersistence,
    catalogPlatform: String? = null,
) : CatalogRepository {
    // Sent as the platform parameter for channels, packages and banners, and used again to filter
    // their results on the client; countries and categories ignore it.
    internal val requestedPlatform = normalizedCatalogPlatform(catalogPlatform)

    // refresh takes configMutex and releases it before taking loadMutex. The two locks are never
    // nested, and config refreshes and catalog loads are each serialized separately.
    private val loadMutex = Mutex()
    private val configMutex = Mutex()

    // Stays null until the first successful load. It is volatile because snapshot() reads it
    // without holding loadMutex.
    @Volatile
    private var cachedSnapshot: RemoteCatalogSnapshot? = null

    @Volatile
    private var lastLoadedAt = 0L

    @Volatile
    private var configPersistenceLoaded = false

    // A config read from persistence does not set this flag, so the first getAppConfig after start
    // still goes to the remote.
    @Volatile
    private var hasFreshRemoteConfig = false

    @Volatile
    private var lastConfigLoadedAt = 0L

    // Incremented once per successful snapshot replacement, never when the cache is reused or a
    // reload fails.
    private val revision = MutableStateFlow(0L)
    override val catalogRevisions: StateFlow<Long> = revision
    private val configState = MutableStateFlow(AppConfig.BUILT_IN)
    override val appConfigState: StateFlow<AppConfig> = configState

    override suspend fun getChannels(): List<Channel> = snapshot().channels

    override suspend fun getCountries(): List<Country> = snapshot().countries

    override suspend fun getCategories(): List<Category> = snapshot().categories

    override suspend fun getPackages(): List<Package> = snapshot().packages

    override suspend fun getBanners(): List<Banner> = snapshot().banners

    override suspend fun getAppConfig(): AppConfig = refreshAppConfig(force = false)

    // Returns true if the cache was still fresh or a reload succeeded, and false if a reload
    // failed but an older snapshot is kept. It throws only when no snapshot exists yet. The config
    // is refreshed before the TTL check, so it can update even when the catalog is reused.
    override suspend fun refresh(force: Boolean): Boolean {
        val latestConfig = refreshAppConfig(force)
        return loadMutex.withLock {
            // Example: loaded at 1000 and now() is 100000; 99000 < 180000, so it returns true with
            // no requests.
            if (!force && cachedSnapshot != null && now() - lastLoadedAt < cacheTtlMillis) {
                return true
            }
            val nextSnapshot = try {
                loadSnapshot(cachedSnapshot, latestConfig)
            } catch (exception: Exception) {
                // Keep serving the cached snapshot when a reload fails.
                if (cachedSnapshot == null) {
                    throw exception
                }
                return false
            }
            // The snapshot and timestamp are set before the revision bump and the callback, so
            // anyone reacting to either one reads the new data.
            cachedSnapshot = nextSnapshot
            lastLoadedAt = now()
            revision.value += 1L
            onRemoteLoaded(nextSnapshot)
            return true
        }
    }

    // The staleness check runs without the lock. Concurrent callers may all call refresh, but each
    // one after the first rechecks under loadMutex and returns early. The snapshot is non-null
    // afterwards, because refresh either leaves one in place or throws.
    private suspend fun snapshot(): RemoteCatalogSnapshot {
        if (cachedSnapshot == null || now() - lastLoadedAt >= cacheTtlMillis) {
            refresh(force = false)
        }
        return checkNotNull(cachedSnapshot)
    }

    private suspend fun loadSnapshot(
        previous: RemoteCatalogSnapshot?,
        currentConfig: AppConfig,
    ): RemoteCatalogSnapshot = coroutineScope {
        // All five requests run concurrently. A failure in countries, categories or channels
        // cancels the other requests and propagates to refresh.
        val countries = async { loadCountries() }
        val categories = async { loadCategories() }
        val channels = async { loadAllChannels() }
        // On the first load, previous is null, so a failure here yields an empty list.
        val packages = async { retainRemoteOnFailure(previous?.packages.orEmpty()) { loadPackages() } }
        val banners = async { retainRemoteOnFailure(previous?.banners.orEmpty()) { loadBanners() } }
        RemoteCatalogSnapshot(
            channels = channels.await(),
            countries = countries.await(),
            categories = categories.await(),
            packages = packages.await(),
            banners = banners.await(),
            appConfig = currentConfig,
        )
    }

    internal suspend fun loadCountries(): List<Country> = diagnosed("countries") {
        val response = api.getCountries().data
        val first = response.firstOrNull()
        publishSuccess("countries", response.size, first?.id, first?.slug, first?.name)
        response.map { it.toDomain() }
    }

    internal suspend fun loadCategories(): List<Category> = diagnosed("categories") {
        val response = api.getCategories().data
        val first = response.firstOrNull()
        publishSuccess("categories", response.size, first?.id, first?.slug, first?.name)
        response.map { it.toDomain() }
    }

    // Page 1 is fetched first to learn totalPages. Example: with totalPages = 3, pages 2 and 3 are
    // requested in parallel and appended after page 1 in page order, because the awaits follow the
    // list order.
    internal suspend fun loadAllChannels(): List<Channel> = diagnosed("channels") {
        val firstPage = api.getChannels(
            page = 1,
            limit = CATALOG_PAGE_SIZE,
            platform = requestedPlatform,
        )
        // A totalPages of 0 or 1 means no further requests.
        val remainingChannels = if (firstPage.meta.totalPages <= 1) {
            emptyList()
        } else {
            coroutineScope {
                (2..firstPage.meta.totalPages).map { page ->
                    async {
                        api.getChannels(
                            page = page,
                            limit = CATALOG_PAGE_SIZE,
                            platform = requestedPlatform,
                        ).data
                    }
                }.map { it.await() }.flatten()
            }
        }
        val channels = (firstPage.data + remainingChannels)
            .filter { isCatalogPlatformCompatible(it.platformVisibility, requestedPlatform) }
        val first = channels.firstOrNull()
        publishSuccess("channels", channels.size, first?.id, first?.slug, first?.name)
        channels.map { it.toDomain() }
    }

    // The published count is the number of packages fetchPackages returns, while the first id,
    // slug and name come from the filtered list response.
    internal suspend fun loadPackages(): List<Package> = diagnosed("packages") {
        val response = api.getPackages(platform = requestedPlatform).data
            .filter { isCatalogPlatformCompatible(it.platformVisibility, requestedPlatform) }
        coroutineScope {
            // Only the detail fills a package's channel ids; fetchPackages keeps the order of
            // response, matching the server order.
            fetchPackages(this@RemoteCatalogRepository, response)
        }.also { packages ->
            val first = response.firstOrNull()
            publishSuccess("packages", packages.size, first?.id, first?.slug, first?.name)
        }
    }

    internal suspend fun loadBanners(): List<Banner> = diagnosed("banners") {
        val response = api.getBanners(platform = requestedPlatform).data
            .filter { isCatalogPlatformCompatible(it.platformVisibility, requestedPlatform) }
        val first = response.firstOrNull()
        publishSuccess("banners", response.size, first?.id, firstName = first?.title)
        response.map { it.toDomain() }
    }

    // Persistence is read only once per instance, and a persisted config replaces the current
    // value only if it validates.
    private suspend fun refreshAppConfig(force: Boolean): AppConfig = configMutex.withLock {
        if (!configPersistenceLoaded) {
            appConfigPersistence.read()?.validatedOrNull()?.let { persisted ->
                configState.value = persisted
            }
            configPersistenceLoaded = true
        }
        if (!force && hasFreshRemoteConfig && now() - lastConfigLoadedAt < configTtlMillis) {
            return configState.value
        }

        // On failure the current value is returned without touching lastConfigLoadedAt or the
        // fresh flag, so the next call tries the remote again.
        val remoteConfig = try {
            loadConfigFromRemote()
        } catch (exception: Exception) {
            return configState.value
        }
        // The config is written to persistence only when it differs by equals from the current
        // value, so unchanged configs cause no write or flow emission.
        if (remoteConfig != configState.value) {
            appConfigPersistence.write(remoteConfig)
            configState.value = remoteConfig
        }
        lastConfigLoadedAt = now()
        hasFreshRemoteConfig = true
        return remoteConfig
    }

    // A config that fails validation is treated as an endpoint failure. It is reported through
    // diagnosed and then dropped by refreshAppConfig's catch.
    private suspend fun loadConfigFromRemote(): AppConfig = diagnosed("config") {
        val dto = api.getConfig().data
        val domain = dto.toDomain().validatedOrNull()
            ?: throw IllegalArgumentException("Remote AppConfig failed validation.")
        publishSuccess("config", count = 1, firstName = domain.brandName)
        domain
    }

    // Publishes a failure diagnostic for the endpoint and rethrows the same exception, so callers
    // still see the original error.
    private suspend fun <T> diagnosed(
        endpointName: String,
        block: suspend () -> T,
    ): T = try {
        block()
    } catch (exception: Exception) {
        publishFailure(endpointName, exception)
        throw exception
    }

    // Falls back to the previous value when the block fails.
    internal suspend fun <T> retainRemoteOnFailure(
        previous: T,
        block: suspend () -> T,
    ): T = try {
        block()
    } catch (exception: Exception) {
        // No diagnostic is sent here; the diagnosed wrapper inside the block has already reported
        // the failure.
        previous
    }

    private fun publishSuccess(
        endpoint: String,
        count: Int,
        firstId: String? = null,
        firstSlug: String? = null,
        firstName: String? = null,
    ) {
        // The status code is always reported as 200 on success and is not read from the actual
        // response.
        onEndpointDiagnostic(
            CatalogEndpointDiagnostic(
                endpoint = endpoint,
                statusCode = 200,
                count = count,
                firstId = firstId,
                firstSlug = firstSlug,
                firstName = firstName,
            ),
        )
    }

    internal fun publishFailure(endpointName: String, throwable: Throwable) {
        // statusCode is set only for a Retrofit HttpException and is null for other errors, such
        // as I/O or validation failures.
        onEndpointDiagnostic(
            CatalogEndpointDiagnostic(
                endpoint = endpointName,
                statusCode = (throwable as? HttpException)?.code(),
                errorType = throwable::class.java.simpleName,
            ),
        )
    }

    internal companion object {
        /**
         * This is the limit per channel page request, so a catalog of 250 channels takes 3
         * requests.
         */
        const val CATALOG_PAGE_SIZE = 100
    }
}
