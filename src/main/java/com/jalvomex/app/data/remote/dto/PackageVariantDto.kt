/*
 * Holds one priced variant of a package, with an optional name and a validity period in days.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageVariantDto(
    val id: String,
    val name: String? = null,
    val price: String,
    val currency: String,
    val durationDays: Int,
    val sortOrder: Int,
)
