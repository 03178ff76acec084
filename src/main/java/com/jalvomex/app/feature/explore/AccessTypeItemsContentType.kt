/*
 * Adapts an item-level content-type function to an index-based one by reading items[index]; an
 * out-of-range index throws.
 */
package com.jalvomex.app.feature.explore

import com.jalvomex.app.data.model.AccessType

class AccessTypeItemsContentType(
    val contentType: (item: AccessType?) -> Any?,
    val items: List<AccessType?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? =
        contentType(items[index])

}
