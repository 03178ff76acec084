/*
 * Holds the remote app configuration that Moshi parses: brand name and logo, theme preset with hex
 * color strings, support and feature sub-objects, version and update fields, sales contacts and a
 * request message template.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fills each omitted property from its default, so only brandName must
 * appear in the JSON, and a payload without it fails to parse. Colors stay plain strings such as
 * "#0B132B" and are not checked here. The template holds brace placeholders such as {packageName}
 * and {price} that this class does not fill in.
 */
@JsonClass(generateAdapter = true)
data class AppConfigDto(
    val brandName: String,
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
    val support: AppSupportDto = AppSupportDto(),
    val features: AppFeaturesDto = AppFeaturesDto(),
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
    val requestMessageTemplate: String = "Hola, quiero solicitar un paquete de {brandName}.\n\nPaquete: {packageName}\nPlan: {variantName}\nDuración: {durationDays} días\nPrecio: {price} {currency}\n\nQuisiera recibir información para completar la compra.",
)
