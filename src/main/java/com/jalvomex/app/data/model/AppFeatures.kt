package com.jalvomex.app.data.model

/**
 * Feature flags de la app.
 */
data class AppFeatures(
    val showSupport: Boolean = true
)
