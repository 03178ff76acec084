package com.jalvomex.app.data.account

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import retrofit2.HttpException

private const val DEFINITIVE_ERROR_COOLDOWN_MILLIS = 60_000L

/**
 * Lower bound applied to every delay parsed from Retry-After.
 */
private const val MIN_RETRY_DELAY_MILLIS = 1_000L

/**
 * Upper bound applied to every delay parsed from Retry-After.
 */
private const val MAX_RETRY_DELAY_MILLIS = 60_000L

// Retry-After may be either delay seconds or an HTTP date.
internal fun retryAfterMillis(error: HttpException, nowMillis: Long = System.currentTimeMillis()): Long? {
    // A missing or blank header yields null, not a delay.
    val value = error.response()?.headers()?.get("Retry-After")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // Numeric seconds are clamped at 0 and then converted, so "5" gives 5000 ms. A past HTTP date
    // gives a negative difference.
    val milliseconds = value.toLongOrNull()?.coerceAtLeast(0)?.times(1_000) ?: runCatching {
        ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() - nowMillis
    }.getOrNull() ?: return null
    // The result is always between 1 and 60 seconds: "0" gives 1000 and "120" gives 60000.
    return milliseconds.coerceIn(MIN_RETRY_DELAY_MILLIS, MAX_RETRY_DELAY_MILLIS)
}
