/*
 * Builds the app's remote catalog, playback, activation and account repositories. Each one runs
 * over its own Retrofit instance, which uses Moshi conversion and fixed OkHttp timeouts. The
 * catalog repository wraps the remote source together with a mock catalog. The playback,
 * activation and account repositories all use the one installationRegistration coordinator. The
 * coordinator obtains or refreshes the installation token through a remoteRegister function built
 * for each call. Every store receives the application context, never the caller's context.
 */
package com.jalvomex.app.data.remote

import android.content.Context

import com.jalvomex.app.BuildConfig

import com.jalvomex.app.data.account.AccountApiService
import com.jalvomex.app.data.account.AccountLocalStore
import com.jalvomex.app.data.account.AccountRepository
import com.jalvomex.app.data.account.AndroidDeviceMetadata
import com.jalvomex.app.data.account.InstallationRegistrationCoordinator
import com.jalvomex.app.data.account.ResilientRemoteAccountRepository
import com.jalvomex.app.data.activation.ActivationApiService
import com.jalvomex.app.data.activation.ActivationLocalStore
import com.jalvomex.app.data.activation.ActivationRepository
import com.jalvomex.app.data.activation.RemoteActivationRepository
import com.jalvomex.app.data.config.DataStoreAppConfigPersistence
import com.jalvomex.app.data.playback.PlaybackRepository
import com.jalvomex.app.data.playback.RemotePlaybackRepository
import com.jalvomex.app.data.playback.remote.PlaybackApiService
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.data.repository.FallbackCatalogRepository
import com.jalvomex.app.data.repository.MockCatalogRepository
import com.squareup.moshi.Moshi

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object CatalogNetworkFactory {
    /**
     * The object holds this coordinator once, so each repository built below that needs a token
     * reaches the same instance. The token lambdas pass it the store and register function at each
     * call rather than at construction.
     */
    internal val installationRegistration = InstallationRegistrationCoordinator()

    fun createRepository(context: Context): CatalogRepository {
        val api = createRetrofit().create(CatalogApiService::class.java)
        // Snapshot persistence and diagnostics are discarded here; only config is persisted, via
        // the application context. The platform is the build's catalog platform.
        val primary = RemoteCatalogRepository(
            api = api,
            onRemoteLoaded = { _ -> },
            onEndpointDiagnostic = { _ -> },
            appConfigPersistence = DataStoreAppConfigPersistence(context.applicationContext),
            catalogPlatform = BuildConfig.CATALOG_PLATFORM
        )
        // Pairs the remote primary with a MockCatalogRepository. The trailing two-argument
        // callback ignores its arguments.
        return FallbackCatalogRepository(remote = primary, mock = MockCatalogRepository()) { _, _ -> }
    }

    fun createPlaybackRepository(context: Context): PlaybackRepository {
        val appContext = context.applicationContext
        val retrofit = createRetrofit()
        val accountStore = AccountLocalStore(appContext)
        val activationStore = ActivationLocalStore(appContext)
        val remoteRegister = remoteRegister(activationStore, retrofit.create(AccountApiService::class.java))
        // Both token lambdas delegate to the shared coordinator with this call's account store.
        // Recovery also hands over the expired token, so the coordinator refreshes from that
        // specific token.
        return RemotePlaybackRepository(
            api = retrofit.create(PlaybackApiService::class.java),
            credentials = accountStore,
            registerInstallation = { installationRegistration.token(accountStore, remoteRegister) },
            recoverInstallation = { expiredToken -> installationRegistration.refreshToken(accountStore, expiredToken, remoteRegister) }
        )
    }

    /**
     * Every factory call creates its own stores and its own Retrofit instance. The token comes
     * from the shared coordinator, as for playback and the account.
     */
    fun createActivationRepository(context: Context): ActivationRepository {
        val retrofit = createRetrofit()
        val accountStore = AccountLocalStore(context.applicationContext)
        val activationStore = ActivationLocalStore(context.applicationContext)
        // As in playback, the register function captures this call's activation store, so the
        // installation id and recovery proof it reads and saves come from that store instance.
        val remoteRegister = remoteRegister(activationStore, retrofit.create(AccountApiService::class.java))
        return RemoteActivationRepository(
            api = retrofit.create(ActivationApiService::class.java),
            activationStore = activationStore,
            tokenProvider = { installationRegistration.token(accountStore, remoteRegister) },
            tokenRefresher = { rejectedToken -> installationRegistration.refreshToken(accountStore, rejectedToken, remoteRegister) }
        )
    }

    /**
     * Unlike playback and activation, the account repository receives the coordinator itself
     * instead of token lambdas, and this factory gives it no register function.
     */
    fun createAccountRepository(context: Context): AccountRepository = ResilientRemoteAccountRepository(
        api = createRetrofit().create(AccountApiService::class.java),
        local = AccountLocalStore(context.applicationContext),
        activations = ActivationLocalStore(context.applicationContext),
        registration = installationRegistration
    )

    // Registers this installation remotely, keeps the new recovery proof and yields the installation token
    private fun remoteRegister(activationStore: ActivationLocalStore, accountApi: AccountApiService): suspend () -> String = {
        val installationId = activationStore.getOrCreateInstallationId()
        val recoveryProof = activationStore.recoveryProof()
        val data = accountApi.register(
            AndroidDeviceMetadata.body(installationId, recoveryProof)
        ).data
        activationStore.saveRecoveryProof(data.recoveryProof)
        data.installationToken
    }

    private fun createRetrofit(): Retrofit {
        // The logger discards every message and its level is NONE, so the interceptor logs no HTTP
        // traffic.
        val logger = HttpLoggingInterceptor { _ -> }.apply {
            level = HttpLoggingInterceptor.Level.NONE
        }

        // Each Retrofit instance gets a newly built OkHttpClient, so clients and their connection
        // pools are not shared between repositories.
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logger)
            .build()

        // Every API service targets ApiConfig.baseUrl, and the Moshi instance is built with no
        // added adapters.
        return Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
    }
}
