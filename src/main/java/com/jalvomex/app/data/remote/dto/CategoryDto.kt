package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Every field is required.
 */
@JsonClass(generateAdapter = true)
data class CategoryDto(
    val id: String,
    val name: String,
    val slug: String,
    val sortOrder: Int,
)
