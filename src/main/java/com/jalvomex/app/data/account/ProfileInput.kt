package com.jalvomex.app.data.account

/**
 * What the profile form hands to the repository; it trims the values before sending them.
 */
data class ProfileInput(
    val fullName: String,
    val phone: String?,
    val email: String?,
    val countryId: String?,
)
