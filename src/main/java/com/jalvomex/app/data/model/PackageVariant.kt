package com.jalvomex.app.data.model

// Package Variant - represents different duration/price options for a package
data class PackageVariant(
    val id: String,
    val packageId: String,
    val durationDays: Int, // Duration in days
    val deviceLimit: Int, // Number of devices allowed
    val currency: String,
    val price: String,
    val promoPrice: String? = null, // Optional promotional price
    val isActive: Boolean = true,
    val name: String? = null, // Optional display name
    val sortOrder: Int = 0
)
