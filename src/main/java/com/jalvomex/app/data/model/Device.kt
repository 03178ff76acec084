/*
 * Immutable device record; a device counts as active unless constructed otherwise.
 */
package com.jalvomex.app.data.model

data class Device(
    val id: String,
    val name: String,
    val platform: String,
    val isActive: Boolean = true
)
