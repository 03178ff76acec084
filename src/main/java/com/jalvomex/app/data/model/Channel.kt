/*
 * Holds one channel's data: its country, the ids of its categories, an access type, and optional
 * display fields, sort order and flags.
 */
package com.jalvomex.app.data.model

data class Channel(
    val id: String,
    val name: String,
    val logoUrl: String? = null,
    val countryId: String,
    val categoryIds: List<String>,
    val accessType: AccessType,
    val sortOrder: Int = 0,
    val isFeatured: Boolean = false,
    val isActive: Boolean = true,
    val description: String? = null,
    val shortName: String? = null,
    val slug: String? = null
)
