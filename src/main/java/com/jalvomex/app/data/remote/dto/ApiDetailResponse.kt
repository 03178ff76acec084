package com.jalvomex.app.data.remote.dto

import com.squareup.moshi.JsonClass

// ─────────────────────────────────────────────────────────────────────────────
// Envolturas genéricas de respuesta (formato { "data": ... })
// ─────────────────────────────────────────────────────────────────────────────

@JsonClass(generateAdapter = true)
data class ApiDetailResponse<T>(val data: T)
