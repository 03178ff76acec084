package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Every field is required. code is the ISO alpha-2 code, matched against phone prefixes.
 */
@JsonClass(generateAdapter = true)
data class CountryDto(
    val id: String,
    val name: String,
    val slug: String,
    val code: String,
    val sortOrder: Int,
)
