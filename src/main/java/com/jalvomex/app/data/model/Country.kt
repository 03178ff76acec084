/*
 * Immutable country record; unset flags default to not featured, active, and sort order zero.
 */
package com.jalvomex.app.data.model

data class Country(
    val id: String,
    val name: String,
    val code: String,
    val flagUrl: String? = null,
    val isFeatured: Boolean = false,
    val isActive: Boolean = true,
    val sortOrder: Int = 0,
    val slug: String? = null
)
