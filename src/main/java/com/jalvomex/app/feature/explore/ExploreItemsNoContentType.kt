/*
 * Singleton function giving a null content type for every item passed in.
 */
package com.jalvomex.app.feature.explore

object ExploreItemsNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
