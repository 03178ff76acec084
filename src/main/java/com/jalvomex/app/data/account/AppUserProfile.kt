/*
 * Holds a user's profile, whose contact and country fields may be null.
 */
package com.jalvomex.app.data.account

data class AppUserProfile(
    val id: String,
    val fullName: String,
    val phone: String?,
    val email: String?,
    val countryId: String?,
    val countryName: String?,
)
