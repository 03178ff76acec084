/*
 * Returns an installation token, registering a new installation when the store has none or the
 * server rejected the stored one. Both public methods run under one mutex, so only one
 * registration runs at a time and the cached failure and backoff counter are never updated
 * concurrently. A failed registration is cached with a retry time, and until that time token()
 * rethrows the cached error instead of calling the server. A 429 response gets one wait and retry
 * in place before the call fails.
 */
package com.jalvomex.app.data.account

import java.io.IOException
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException

/**
 * Cooldown for errors treated as final, such as 400, 403 or 409.
 */
private const val DEFINITIVE_ERROR_COOLDOWN_MILLIS = 60_000L

/**
 * Lower and upper bounds for any delay taken from Retry-After.
 */
private const val MIN_RETRY_DELAY_MILLIS = 1_000L

private const val MAX_RETRY_DELAY_MILLIS = 60_000L

// Retry-After may be either delay seconds or an HTTP date.
internal fun retryAfterMillis(error: HttpException, nowMillis: Long = System.currentTimeMillis()): Long? {
    // A missing or blank header yields null, so callers fall back to exponential backoff.
    val value = error.response()?.headers()?.get("Retry-After")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // Numeric values are seconds, and negative values become 0. Any other value is parsed as an
    // RFC 1123 date and turned into milliseconds from now. An unparseable value yields null.
    val milliseconds = value.toLongOrNull()?.coerceAtLeast(0)?.times(1_000) ?: runCatching {
        ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() - nowMillis
    }.getOrNull() ?: return null
    // A header of 120 gives 120000, which is clamped to 60000; a value of 0 or a past date gives
    // 1000.
    return milliseconds.coerceIn(MIN_RETRY_DELAY_MILLIS, MAX_RETRY_DELAY_MILLIS)
}

/**
 * delayAction and nowMillis can be replaced to control waiting and time.
 */
class InstallationRegistrationCoordinator(
    private val delayAction: suspend (Long) -> Unit = { delay(it) },
    private val nowMillis: () -> Long = { System.currentTimeMillis() }
) {
    private val mutex = Mutex()
    private var cachedFailure: CachedFailure? = null
    // Number of backoff delays handed out since the last success; this count drives the
    // exponential growth.
    private var recoverableFailures = 0

    suspend fun token(
        credentials: MutableInstallationCredentialStore,
        registerInstallation: suspend () -> String
    ): String = mutex.withLock {
        // A stored token wins and resets the failure state; the return leaves the locked block.
        credentials.token()?.let { token ->
            clearFailure()
            return token
        }
        // A recent failure is rethrown until its cooldown has passed.
        cachedFailure?.let { failure ->
            if (nowMillis() < failure.retryAtMillis) throw failure.error
        }
        return registerAndPersist(credentials, registerInstallation)
    }

    suspend fun refreshToken(
        credentials: MutableInstallationCredentialStore,
        rejectedToken: String,
        registerInstallation: suspend () -> String
    ): String = mutex.withLock {
        // Another caller may have replaced the rejected token while this one waited for the lock,
        // so a different stored token is returned without registering.
        credentials.token()?.let { storedToken ->
            if (storedToken != rejectedToken) {
                clearFailure()
                return storedToken
            }
        }
        // The rejected token is dropped and any cooldown is ignored, so registration is tried at
        // once; recoverableFailures is kept, so backoff keeps growing.
        credentials.clearToken()
        cachedFailure = null
        return registerAndPersist(credentials, registerInstallation)
    }

    private suspend fun registerAndPersist(
        credentials: MutableInstallationCredentialStore,
        registerInstallation: suspend () -> String
    ): String {
        // Each failing path records exactly one failure before rethrowing, because an exception
        // thrown inside the HttpException handler is not caught by the Throwable handler below.
        val token = try {
            registerInstallation()
        } catch (error: HttpException) {
            if (error.code() != 429) {
                rememberFailure(error)
                throw error
            }
            // Rate limited: wait once, then retry a single time.
            delayAction(retryAfterMillis(error, nowMillis()) ?: recoverableBackoffMillis())
            // Any failure of the second attempt, including another 429, is cached with its own
            // cooldown and rethrown.
            try {
                registerInstallation()
            } catch (retryError: Throwable) {
                rememberFailure(retryError)
                throw retryError
            }
        } catch (error: Throwable) {
            rememberFailure(error)
            throw error
        }
        // The token is saved only after registration succeeds.
        credentials.saveToken(token)
        clearFailure()
        return token
    }

    private fun rememberFailure(error: Throwable) {
        // Definitive codes are checked first. A 429 uses Retry-After or backoff, IO errors and 5xx
        // responses use backoff, and everything else waits 60 s.
        val cooldownMillis = when {
            error is HttpException && error.code() in NON_RETRYABLE_CODES -> DEFINITIVE_ERROR_COOLDOWN_MILLIS
            error is HttpException && error.code() == 429 -> retryAfterMillis(error, nowMillis())
                ?: recoverableBackoffMillis()
            error is IOException -> recoverableBackoffMillis()
            error is HttpException && error.code() >= 500 -> recoverableBackoffMillis()
            else -> DEFINITIVE_ERROR_COOLDOWN_MILLIS
        }
        cachedFailure = CachedFailure(error, nowMillis() + cooldownMillis)
    }

    // Each call uses up one step, so a 429 without Retry-After whose retry fails with an IO error
    // advances two steps.
    private fun recoverableBackoffMillis(): Long {
        // The attempt is capped at 6, so delays run 1, 2, 4, 8, 16 and 32 s, then 64 s clamped to
        // 60 s for every later failure.
        val attempt = recoverableFailures.coerceAtMost(6)
        recoverableFailures += 1
        return (1_000L shl attempt).coerceAtMost(60_000L)
    }

    private fun clearFailure() {
        cachedFailure = null
        // Clearing the counter after a success makes the next recoverable failure start again at 1
        // s.
        recoverableFailures = 0
    }

    private data class CachedFailure(val error: Throwable, val retryAtMillis: Long)

    private companion object {
        val NON_RETRYABLE_CODES = setOf(400, 403, 409)
    }
}
