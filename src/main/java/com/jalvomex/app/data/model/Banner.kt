package com.jalvomex.app.data.model

/**
 * Banner con acción opcional, orden y estado de activación.
 */
data class Banner(
    val id: String,
    val title: String,
    val subtitle: String,
    val imageUrl: String? = null,
    val actionType: String? = null,
    val actionLabel: String? = null,
    val actionTarget: String? = null,
    val isActive: Boolean = true,
    val sortOrder: Int = 0
)
