/*
 * Holds four optional contact strings, each null when the JSON leaves it out.
 */
package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppSupportDto(
    val email: String? = null,
    val phone: String? = null,
    val whatsapp: String? = null,
    val website: String? = null,
)
