/*
 * Resolves and renews channel playback over an HTTP API, mapping response DTOs to PlaybackSource
 * and HTTP or network failures to playback exceptions. Both public calls go through
 * withAuthorization, which supplies a Bearer installation token, registering one when none is
 * stored. Only resolution retries after a 401. For a 403, the error body is parsed with the Moshi
 * adapter to carry the server's reason.
 */
package com.jalvomex.app.data.playback

import com.jalvomex.app.data.account.MutableInstallationCredentialStore
import com.jalvomex.app.data.playback.remote.PlaybackApiService
import com.jalvomex.app.data.playback.remote.PlaybackErrorDto
import com.jalvomex.app.data.playback.remote.PlaybackResolutionDto
import com.jalvomex.app.data.playback.remote.RenewPlaybackSessionRequestDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import retrofit2.HttpException
import java.io.IOException
import java.time.Instant

class RemotePlaybackRepository(
    private val api: PlaybackApiService,
    private val credentials: MutableInstallationCredentialStore,
    private val registerInstallation: suspend () -> String,
    private val recoverInstallation: suspend (String) -> String =
        { staleToken ->
            credentials.clearToken()
            registerInstallation()
        },
    moshi: Moshi = Moshi.Builder().build(),
) : PlaybackRepository {
    // Built once and reused for every 403 error body.
    private val errorAdapter: JsonAdapter<PlaybackErrorDto> = moshi.adapter(PlaybackErrorDto::class.java)

    override suspend fun getPlaybackSource(channelId: String): PlaybackSource? =
        try {
            withAuthorization(retryUnauthorized = true) { token ->
                api.authorize(channelId, token)
                    .data
            }.toModel()
        } catch (error: HttpException) {
            when (error.code()) {
                // An unknown channel is not an error here; callers get null.
                404 -> null
                // The 401 retry happens inside withAuthorization, so a 401 seen here is the second
                // one. It falls to else and becomes PlaybackResolutionException.
                403 -> throw PlaybackAuthorizationDeniedException(error.playbackError()?.reason.orEmpty())
                else -> throw PlaybackResolutionException(error)
            }
        } catch (error: IOException) {
            throw PlaybackResolutionException(error)
        }

    override suspend fun renewPlaybackSession(current: PlaybackSource): PlaybackSource =
        try {
            withAuthorization(retryUnauthorized = false) { token ->
                api.renew(
                    channelId = current.channelId,
                    authorization = token,
                    request =
                        RenewPlaybackSessionRequestDto(
                            playbackSessionId = current.playbackSessionId,
                            playbackToken = current.playbackToken,
                        ),
                ).data
            }.toModel()
        } catch (error: HttpException) {
            when (error.code()) {
                // Renewal never retries, so a 401 here is the first response and is treated the
                // same as 410.
                401, 410 -> throw PlaybackSessionExpiredException()
                403 -> throw PlaybackAuthorizationDeniedException(error.playbackError()?.reason.orEmpty())
                else -> throw PlaybackResolutionException(error)
            }
        } catch (error: IOException) {
            throw PlaybackResolutionException(error)
        }

    // Retries once with a recovered installation token when the first call is rejected with 401.
    private suspend fun <T> withAuthorization(
        retryUnauthorized: Boolean,
        call: suspend (String) -> T,
    ): T {
        // A stored token is used first; registration runs only when the store returns null.
        val firstToken = credentials.token() ?: registerInstallation()
        return try {
            call("Bearer $firstToken")
        } catch (error: HttpException) {
            // Rethrowing the original exception lets the caller's when map the status code.
            if (!retryUnauthorized || error.code() != 401) throw error
            val replacement = recoverInstallation(firstToken)
            // A failure of this second call is not caught here; it goes straight to the caller's
            // mapping.
            call("Bearer $replacement")
        }
    }

    // Reading the error body consumes it, and any read or JSON failure gives null; a missing reason
    // is passed on as "".
    private fun HttpException.playbackError(): PlaybackErrorDto? =
        runCatching { response()?.errorBody()?.string()?.let(errorAdapter::fromJson) }
            .getOrNull()

    // The timestamps must be ISO-8601 instants. A parse error is neither HttpException nor
    // IOException, so it passes through the callers' handlers unchanged.
    private fun PlaybackResolutionDto.toModel(): PlaybackSource =
        PlaybackSource(
            channelId = channelId,
            playbackSessionId = playbackSessionId,
            playbackToken = playbackToken,
            issuedAt = Instant.parse(issuedAt),
            expiresAt = Instant.parse(expiresAt),
            renewAfter = Instant.parse(renewAfter),
            protectionLevel = protectionLevel,
            accessType = accessType,
            url = source.url,
            headers = source.headers,
        )
}
