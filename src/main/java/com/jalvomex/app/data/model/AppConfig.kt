/*
 * Holds branding colors, support and feature settings, update metadata and sales contacts, with
 * every field defaulted so AppConfig() alone is a complete configuration, exposed as BUILT_IN.
 * validatedOrNull checks an instance against format rules and returns either that same instance or
 * null. The private extensions at the end supply the URL, version and number checks.
 */
package com.jalvomex.app.data.model

import java.net.URI

data class AppConfig(
    val brandName: String = "Sonrisas",
    val internalLogo: String? = null,
    val themePreset: String = "LATIN_GO",
    val backgroundColor: String = "#0B132B",
    val surfaceColor: String = "#0F2D3D",
    val primaryColor: String = "#00D1D8",
    val secondaryColor: String = "#7B5CFF",
    val accentColor: String = "#FF4D9D",
    val primaryTextColor: String = "#FFFFFF",
    val secondaryTextColor: String = "#B8C4D9",
    val premiumColor: String = "#7B5CFF",
    val promoColor: String = "#FF4D9D",
    val successColor: String = "#2ED47A",
    val errorColor: String = "#FF5A5F",
    val support: AppSupport = AppSupport(),
    val features: AppFeatures = AppFeatures(),
    val minimumVersion: Int? = null,
    val latestVersion: Int? = null,
    val updateEnabled: Boolean = false,
    val latestVersionName: String? = null,
    val downloadUrl: String? = null,
    val releaseNotes: String? = null,
    val revision: Int = 1,
    val updatedAt: String? = null,
    val salesWhatsApp: String? = null,
    val salesEmail: String? = null,
    val requestMessageTemplate: String = DEFAULT_REQUEST_MESSAGE_TEMPLATE
) {
    /**
     * All checks must pass, or the result is null. The version order is checked only when both
     * numbers are set: minimumVersion 5 with latestVersion 3 fails. Logo and website use the
     * lenient http(s) check, while downloadUrl must be https.
     */
    fun validatedOrNull(): AppConfig? = takeIf {
        brandName.isNotBlank() &&
            themePreset in THEME_PRESETS &&
            themeColors.all { HEX_COLOR.matches(it) } &&
            internalLogo.isSafeHttpUrlOrNull() &&
            support.website.isSafeHttpUrlOrNull() &&
            minimumVersion.isNonNegativeOrNull() &&
            latestVersion.isNonNegativeOrNull() &&
            (minimumVersion == null || latestVersion == null || minimumVersion <= latestVersion) &&
            latestVersionName.isSemanticVersionOrNull() &&
            downloadUrl.isSafeUpdateUrlOrNull() &&
            (releaseNotes == null || releaseNotes.length <= 2_000) &&
            revision >= 1
    }

    /**
     * Only the colors listed here are matched against HEX_COLOR.
     */
    private val themeColors: List<String>
        get() = listOf(
            backgroundColor,
            surfaceColor,
            primaryColor,
            secondaryColor,
            accentColor,
            primaryTextColor,
            secondaryTextColor,
            premiumColor,
            promoColor,
            successColor,
            errorColor
        )

    companion object {
        val BUILT_IN = AppConfig()

        // The braced tokens are kept as literal text in this string.
        const val DEFAULT_REQUEST_MESSAGE_TEMPLATE = """Hola, quiero solicitar un paquete de {brandName}.

Paquete: {packageName}
Plan: {variantName}
Duración: {durationDays} días
Precio: {price} {currency}

Quisiera recibir información para completar la compra."""

        // Needs a leading # and exactly six hex digits, so #FFF and #FF000000 both fail.
        private val HEX_COLOR = Regex("^#[0-9A-Fa-f]{6}$")
        // Three dot-separated numbers without leading zeros: 1.2.0 passes, while 01.2.0 and 1.2
        // fail.
        internal val SEMVER = Regex("^(0|[1-9][0-9]*)[.](0|[1-9][0-9]*)[.](0|[1-9][0-9]*)$")
        // themePreset must equal one of these strings exactly, case included.
        private val THEME_PRESETS = setOf("LATIN_GO", "MIDNIGHT_BLUE", "PREMIUM_VIOLET", "CINEMA_RED", "EMERALD", "GOLD", "LIGHT", "CUSTOM")
    }
}

/**
 * Null or blank counts as unset and passes. Otherwise the scheme must be lowercase http or https
 * and the host must be non-blank. Any URI parse error gives false.
 */
private fun String?.isSafeHttpUrlOrNull(): Boolean {
    if (isNullOrBlank()) return true
    return runCatching {
        val uri = URI(this)
        uri.scheme in setOf("http", "https") && !uri.host.isNullOrBlank()
    }.getOrDefault(false)
}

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

/**
 * Null passes; otherwise the whole string must match SEMVER.
 */
private fun String?.isSemanticVersionOrNull(): Boolean =
    this == null || AppConfig.SEMVER.matches(this)

/**
 * Null passes; zero is allowed, negatives fail.
 */
private fun Int?.isNonNegativeOrNull(): Boolean = this == null || this >= 0
