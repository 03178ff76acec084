/*
 * Immutable phone check result whose fields all default to null or false, so callers set only what
 * applies.
 */
package com.jalvomex.app.core.util

data class InternationalPhoneState(
    val normalized: String? = null,
    val country: PhoneCountry? = null,
    val isEmpty: Boolean = false,
    val isValid: Boolean = false,
    val isSharedNanpCode: Boolean = false,
    val message: String? = null,
)
