/*
 * Formats a variant's price as currency, a space, then the amount.
 */
package com.jalvomex.app.feature.common

import com.jalvomex.app.data.model.PackageVariant

fun PackageVariant.displayPrice(): String {
    return buildString {
        append(currency)
        append(" ")
        // Uses promoPrice when set; if it is null the regular price shows instead.
        append(promoPrice ?: price)
    }
}

fun PackageVariant.displayRegularPrice(): String {
    return buildString {
        append(currency)
        append(" ")
        append(price)
    }
}
