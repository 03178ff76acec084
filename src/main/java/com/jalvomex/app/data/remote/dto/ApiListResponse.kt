package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Treats: `{ "data": [...] }` en respuestas de listados.
 */
@JsonClass(generateAdapter = true)
data class ApiListResponse<T>(val data: List<T>)
