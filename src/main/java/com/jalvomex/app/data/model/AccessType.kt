/*
 * Lists three access levels: FREE, PREMIUM and PACKAGE.
 */
package com.jalvomex.app.data.model

enum class AccessType {
    FREE,
    PREMIUM,
    PACKAGE,
}
