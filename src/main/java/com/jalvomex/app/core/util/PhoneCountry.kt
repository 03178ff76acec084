/*
 * Pairs an ISO code and display name with a dialing calling code.
 */
package com.jalvomex.app.core.util

data class PhoneCountry(
    val isoCode: String,
    val name: String,
    val callingCode: String,
)
