/*
 * Groups the package, chosen variant and app config needed to compose a commercial request
 * message.
 */
package com.jalvomex.app.core.util

import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Package
import com.jalvomex.app.data.model.PackageVariant

data class CommercialRequest(
    val packageItem: Package,
    val variant: PackageVariant,
    val config: AppConfig
)
