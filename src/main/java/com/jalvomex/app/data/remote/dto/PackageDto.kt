/*
 * Package summary with a generated Moshi adapter; omitted description, imageUrl,
 * platformVisibility or variants take the defaults declared below.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageDto(
    val id: String,
    val name: String,
    val slug: String,
    val description: String? = null,
    val imageUrl: String? = null,
    val isFeatured: Boolean,
    val sortOrder: Int,
    val platformVisibility: String = "BOTH",
    val variants: List<PackageVariantDto> = emptyList(),
    val channelCount: Int
)
