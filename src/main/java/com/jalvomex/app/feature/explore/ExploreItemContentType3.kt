package com.jalvomex.app.feature.explore

class ExploreItemContentType3(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * Returns the content type of the item at this position; out-of-range positions throw.
   */
  override fun invoke(p1: Int): Any? {
    return contentType(items[p1])
  }
}
