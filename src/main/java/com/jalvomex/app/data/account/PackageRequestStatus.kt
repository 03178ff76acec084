package com.jalvomex.app.data.account

/**
 * The server's status names, read with valueOf.
 */
enum class PackageRequestStatus {
    PENDING,
    APPROVED,
    REJECTED
}
