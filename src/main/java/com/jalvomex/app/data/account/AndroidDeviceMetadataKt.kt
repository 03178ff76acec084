/*
 * Trims and uppercases, keeping only MOBILE or TV, so " tv " gives TV and anything else gives
 * null.
 */
@file:JvmName("AndroidDeviceMetadataKt")

package com.jalvomex.app.data.account

fun normalizedClientPlatform(value: String?): String? {
    val normalized = value?.trim()?.uppercase()
    return if (normalized == "MOBILE" || normalized == "TV") normalized else null
}
