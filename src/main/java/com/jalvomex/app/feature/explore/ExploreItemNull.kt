package com.jalvomex.app.feature.explore

// Default content type: no item declares one
object ExploreItemNull : (Any?) -> Nothing? {
  /**
   * Always null, so every item falls in one shared content type.
   */
  override fun invoke(item: Any?): Nothing? {
    return null
  }
}
