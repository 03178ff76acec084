/*
 * Holds an installation's id, token and recovery proof, with a Moshi-generated JSON adapter.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstallationDto(
    val installationId: String,
    val installationToken: String,
    val recoveryProof: String,
)
