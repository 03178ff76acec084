/*
 * Three destinations for WhatsApp links: normal app, business app, or browser.
 */
package com.jalvomex.app.core.util

enum class WhatsAppTarget {
    NORMAL,
    BUSINESS,
    BROWSER,
}
