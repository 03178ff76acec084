/*
 * Header text where either field may be null; accountPrimaryHeader passes null for both.
 */
package com.jalvomex.app.feature.common

data class PrimaryHeaderCopy(
    val title: String?,
    val subtitle: String?,
)
