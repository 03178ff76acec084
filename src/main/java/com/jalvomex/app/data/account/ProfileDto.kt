package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

/**
 * The saved profile as `me/profile` returns it; only id and fullName are required.
 */
@JsonClass(generateAdapter = true)
data class ProfileDto(
    val id: String,
    val fullName: String,
    val phone: String?,
    val email: String?,
    val countryId: String?,
    val country: CountryProfileDto?,
)
