package com.jalvomex.app.data.activation

import com.squareup.moshi.JsonClass

/**
 * The redeem reply's activated plan; a null or absent name stays null.
 */
@JsonClass(generateAdapter = true)
data class RedeemVariantDto(
    val id: String,
    val name: String?,
)
