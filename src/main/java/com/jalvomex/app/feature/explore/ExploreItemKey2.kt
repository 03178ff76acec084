package com.jalvomex.app.feature.explore

class ExploreItemKey2(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * Returns the key of the item at this position; an out-of-range index throws.
   */
  override fun invoke(p1: Int): Any? {
    return key(items[p1])
  }
}
