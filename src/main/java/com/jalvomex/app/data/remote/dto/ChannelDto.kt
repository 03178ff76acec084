/*
 * Mirrors one channel object from the remote JSON for Moshi, which generates its adapter;
 * description and logoUrl default to null and platformVisibility to "BOTH" when absent, while
 * every other field is required.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelDto(
    val id:                 String,
    val name:               String,
    val slug:               String,
    val description:        String?             = null,
    val logoUrl:            String?             = null,
    val accessType:         String,
    val isLive:             Boolean,
    val isFeatured:         Boolean,
    val sortOrder:          Int,
    val platformVisibility: String              = "BOTH",
    val country:            CountryDto,
    val categories:         List<CategoryDto>
)
