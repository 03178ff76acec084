/*
 * Lists the two ways a commercial request can be sent to sales.
 */
package com.jalvomex.app.core.util

enum class CommercialContact { WHATSAPP, EMAIL }
