/*
 * Adapts a per-country content-type function to an index lookup by reading items[index] before
 * calling it.
 */
package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.Country

class ExploreItemsContentType(
    val contentType: (item: Country) -> Any?,
    val items: List<Country>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? =
        contentType(items[index])

}
