package com.jalvomex.app.data.model

/**
 * Categoría de contenido.
 */
data class Category(
    val id: String,
    val name: String,
    val iconKey: String? = null,
    val isFeatured: Boolean = false,
    val isActive: Boolean = true,
    val sortOrder: Int = 0,
    val slug: String? = null
)
