/*
 * Holds an installation's id, status, last-seen time and recovery proof as Moshi-generated JSON.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstallationUpdateDto(
    val id: String,
    val status: String,
    val lastSeenAt: String,
    val recoveryProof: String,
)
