package com.jalvomex.app.data.model

import com.squareup.moshi.JsonClass
import java.net.URI

@JsonClass(generateAdapter = true)
data class AppConfig(
    val schemaVersion: Int,
    val generatedAt: String?,
    val apiVersion: Int,
    val minAppVersion: String? = null,
    val currentAppVersion: String? = null,
    val versionCode: Int? = null,
    val updateUrl: String? = null,
    val catalogUrl: String,
    val telegramUrl: String,
    val whatsappUrl: String? = null,
    val instagramUrl: String? = null,
    val tiktokUrl: String? = null,
    val messageWhenEmpty: String,
) {
    val isValid: Boolean
        get() = schemaVersion == 1 &&
            apiVersion == AppConstants.API_VERSION &&
            runCatching { URI(catalogUrl) }.isSuccess &&
            runCatching { URI(telegramUrl) }.isSuccess &&
            listOf(
                catalogUrl,
                telegramUrl,
                whatsappUrl,
                instagramUrl,
                tiktokUrl,
            ).all(String?::isSafeHttpUrlOrNull) &&
            updateUrl.isSafeUpdateUrlOrNull() &&
            minAppVersion.isSemanticVersionOrNull() &&
            currentAppVersion.isSemanticVersionOrNull() &&
            versionCode.isNonNegativeOrNull()

    companion object {
        // Requires exactly three dot-separated digit runs: "1.2.3" and "10.0.0" match, while "1.2"
        // and "1.2.3-beta" do not.
        internal val SEMVER = "^\\d+\\.\\d+\\.\\d+$".toRegex()
    }
}

private fun String?.isSafeHttpUrlOrNull(): Boolean {
    if (isNullOrBlank()) return true
    // Unparseable input yields false instead of throwing.
    return runCatching {
        val uri = URI(this)
        uri.scheme in setOf("http", "https") && !uri.host.isNullOrBlank()
    }.getOrDefault(false)
}

/**
 * Stricter than isSafeHttpUrlOrNull: a blank value fails, more than 2048 characters fails, only
 * https in any case passes, and user info is not allowed.
 */
private fun String?.isSafeUpdateUrlOrNull(): Boolean {
    if (this == null) return true
    if (isBlank() || length > 2048) return false
    return runCatching {
        val uri = URI(this)
        uri.scheme.equals("https", ignoreCase = true) &&
            !uri.host.isNullOrBlank() &&
            uri.rawUserInfo == null
    }.getOrDefault(false)
}

private fun String?.isSemanticVersionOrNull(): Boolean =
    this == null || AppConfig.SEMVER.matches(this)

/**
 * Zero passes.
 */
private fun Int?.isNonNegativeOrNull(): Boolean = this == null || this >= 0
