/*
 * Pairs a request identifier with a package variant identifier, both required non-null strings.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRequestBody(val requestId: String, val packageVariantId: String)
