package com.jalvomex.app.core.design.components

/**
 * Variantes de LTBadge con su etiqueta visible.
 */
enum class LtBadgeType(val label: String) {
    LIVE("LIVE"),
    FREE("FREE"),
    PREMIUM("PREMIUM"),
    PROMO("PROMO"),
    /**
     * From here on the label differs from the constant name, so display text must come from label,
     * not name.
     */
    FEATURED("DESTACADO"),
    ACTIVE("ACTIVO"),
    PENDING("PENDIENTE"),
}
