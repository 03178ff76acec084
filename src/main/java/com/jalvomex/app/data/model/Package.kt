/*
 * Immutable channel package priced through its variants; an explicit channelCount is not checked
 * against channelIds, so the two may disagree.
 */
package com.jalvomex.app.data.model

data class Package(
    val id: String,
    val name: String,
    val description: String,
    val imageUrl: String? = null,
    val isFeatured: Boolean = false,
    val isActive: Boolean = true,
    val sortOrder: Int = 0,
    val channelIds: List<String>,
    val channelCount: Int = channelIds.size, // Defaults to the size of channelIds
    val variants: List<PackageVariant> = emptyList(),
    val slug: String? = null
)
