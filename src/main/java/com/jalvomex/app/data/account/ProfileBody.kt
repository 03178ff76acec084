package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

/**
 * Body of `PUT me/profile`. Null fields are left out of the request.
 */
@JsonClass(generateAdapter = true)
data class ProfileBody(
    val fullName: String,
    val phone: String?,
    val email: String?,
    val countryId: String?,
)
