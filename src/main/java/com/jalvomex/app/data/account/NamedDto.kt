/*
 * Holds an id and an optional name, and Moshi code generation produces its JSON adapter.
 */
package com.jalvomex.app.data.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NamedDto(
    val id: String,
    val name: String?,
)
