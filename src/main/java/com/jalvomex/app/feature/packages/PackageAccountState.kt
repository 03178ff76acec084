package com.jalvomex.app.feature.packages

/** Account state of the user for a package. */
enum class PackageAccountState {
    /**
     * packageAccountState gives ACTIVE precedence over PENDING.
     */
    ACTIVE,
    PENDING,
    AVAILABLE,
}
