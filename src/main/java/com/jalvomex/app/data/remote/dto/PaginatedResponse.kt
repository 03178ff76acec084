/*
 * Pairs one page of parsed items of type T with its PageMetaDto.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginatedResponse<T>(
    val data: List<T>,
    val meta: PageMetaDto,
)
