/*
 * Describes one banner. id, title and sortOrder have no defaults, so the JSON must supply them. A
 * missing platformVisibility becomes "BOTH", and the other fields become null. startsAt and endsAt
 * stay as unparsed strings.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerDto(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val imageMobileUrl: String? = null,
    val imageTvUrl: String? = null,
    val resolvedImageUrl: String? = null,
    val platformVisibility: String = "BOTH",
    val actionType: String? = null,
    val actionValue: String? = null,
    val sortOrder: Int,
    val startsAt: String? = null,
    val endsAt: String? = null,
)
