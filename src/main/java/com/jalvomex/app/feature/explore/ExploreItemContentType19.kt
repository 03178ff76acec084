package com.jalvomex.app.feature.explore

class ExploreItemContentType19(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * Returns the content type for the item at this position; out-of-range indexes throw.
   */
  override fun invoke(p1: Int): Any? {
    return contentType(items[p1])
  }
}
