package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * A package with its channels, as `packages/{slug}` returns it. channels is required: it is the
 * only source of the package's channel ids.
 */
@JsonClass(generateAdapter = true)
data class PackageDetailDto(
    val id: String,
    val name: String,
    val slug: String,
    val description: String? = null,
    val imageUrl: String? = null,
    val isFeatured: Boolean,
    val sortOrder: Int,
    val platformVisibility: String = "BOTH",
    val variants: List<PackageVariantDto> = emptyList(),
    val channelCount: Int,
    val channels: List<ChannelDto>,
)
