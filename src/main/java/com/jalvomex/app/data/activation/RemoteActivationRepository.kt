package com.jalvomex.app.data.activation

import com.jalvomex.app.data.model.ActivationResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * Redeems activation codes against the API. The token comes through the same installation
 * registration as the account and playback calls: [tokenProvider] yields the current one and
 * [tokenRefresher] replaces a rejected one.
 */
class RemoteActivationRepository(
    private val api: ActivationApiService,
    private val activationStore: ActivationLocalDataSource,
    private val tokenProvider: suspend () -> String,
    private val tokenRefresher: suspend (String) -> String,
    moshi: Moshi = Moshi.Builder().build(),
) : ActivationRepository {
    private val errorAdapter: JsonAdapter<ActivationApiErrorDto> = moshi.adapter(ActivationApiErrorDto::class.java)

    override val savedActivation: Flow<ActivationResult?> = activationStore.savedActivation
    override val savedActivations: Flow<List<ActivationResult>> = activationStore.savedActivations

    override suspend fun getInstallationId(): String = activationStore.getOrCreateInstallationId()

    /**
     * Never throws (the screen has no catch): a 401 is retried once with a refreshed token, other
     * replies and errors become a [ActivationOutcome.Failure]. Only a success is saved.
     */
    override suspend fun redeem(code: String, requestId: String): ActivationOutcome = try {
        val request = RedeemActivationRequestDto(code, activationStore.getOrCreateInstallationId(), requestId)
        val token = tokenProvider()
        var response = api.redeem("Bearer $token", request)
        if (response.code() == 401) response = api.redeem("Bearer ${tokenRefresher(token)}", request)
        val data = response.body()?.data
        if (response.isSuccessful && data != null) {
            val activation = ActivationResult(
                activationId = data.activationId,
                packageId = data.packageInfo.id,
                packageName = data.packageInfo.name,
                variantName = data.variant.name,
                activatedAt = data.activatedAt,
                expiresAt = data.expiresAt,
                durationDays = data.durationDays,
                status = data.status,
            )
            activationStore.saveActivation(activation)
            ActivationOutcome.Success(activation)
        } else {
            ActivationOutcome.Failure(failureOf(response))
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: IOException) {
        ActivationOutcome.Failure(ActivationFailure.NETWORK)
    } catch (error: Exception) {
        ActivationOutcome.Failure(ActivationFailure.UNKNOWN)
    }

    // A message naming a failure wins; otherwise the status decides.
    private fun failureOf(response: Response<*>): ActivationFailure {
        val message = runCatching { response.errorBody()?.string()?.let(errorAdapter::fromJson)?.message }.getOrNull()
        return ActivationFailure.entries.firstOrNull { it.name == message } ?: when (response.code()) {
            409 -> ActivationFailure.CONFLICT
            429 -> ActivationFailure.RATE_LIMITED
            else -> ActivationFailure.UNKNOWN
        }
    }
}
