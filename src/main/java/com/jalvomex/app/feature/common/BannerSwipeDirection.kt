/*
 * Module-internal enum with two swipe directions: PREVIOUS and NEXT.
 */
package com.jalvomex.app.feature.common

internal enum class BannerSwipeDirection { PREVIOUS, NEXT }
