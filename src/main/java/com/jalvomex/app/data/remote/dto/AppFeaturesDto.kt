/*
 * Holds config feature flags; a missing showSupport key parses as true.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppFeaturesDto(
    val showSupport: Boolean = true
)
