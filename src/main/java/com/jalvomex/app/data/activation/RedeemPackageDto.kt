package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonClass

/**
 * The redeem reply's activated package; both fields are required.
 */
@JsonClass(generateAdapter = true)
data class RedeemPackageDto(
    val id: String,
    val name: String,
)
