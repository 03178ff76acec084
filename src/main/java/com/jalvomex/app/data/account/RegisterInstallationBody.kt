/*
 * Carries the JSON body for registering an installation: installationId is required, and every
 * device, OS and app detail is optional and defaults to null.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterInstallationBody(
    val installationId: String,
    val recoveryProof: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val deviceType: String? = null,
    val clientPlatform: String? = null,
    val osVersion: String? = null,
    val osApiLevel: Int? = null,
    val appVersion: String? = null,
    val appBuild: Int? = null,
)
