/*
 * Holds one package request as plain values, with price, currency and creation time kept as
 * strings.
 */
package com.jalvomex.app.data.account

data class UserPackageRequest(
    val id: String,
    val status: PackageRequestStatus,
    val packageId: String,
    val packageName: String,
    val variantId: String,
    val variantName: String?,
    val durationDays: Int,
    val price: String,
    val currency: String,
    val createdAt: String,
)
