package com.jalvomex.app.data.repository

/**
 * Origin of the loaded catalog; catalogSource emits null when none is reported.
 */
enum class CatalogSource {
    REMOTE,
    MOCK_FALLBACK,
}
