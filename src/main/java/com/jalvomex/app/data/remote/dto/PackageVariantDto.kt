package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Only name may be absent from JSON; other fields are required.
 */
@JsonClass(generateAdapter = true)
data class PackageVariantDto(
  val id: String,
  val name: String? = null,
  val price: String,
  val currency: String,
  val durationDays: Int,
  val sortOrder: Int,
)
