/*
 * Holds the paging numbers read from JSON by a Moshi-generated adapter.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageMetaDto(
    val page: Int,
    val limit: Int,
    val total: Int,
    val totalPages: Int,
)
