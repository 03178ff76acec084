/*
 * Carries a country's identifier, display name and code, all three required.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryProfileDto(val id: String, val name: String, val code: String)
