package com.jalvomex.app.data.model

/**
 * Configuración de contacto/soporte.
 */
data class AppSupport(
    val email: String? = null,
    val phone: String? = null,
    val whatsapp: String? = null,
    val website: String? = null
) {
    /**
     * Verifica si hay al menos un método de contacto disponible.
     */
    fun hasContact(): Boolean {
        val methods = listOf(email, phone, whatsapp, website)
        // Null, empty or whitespace-only values don't count, so all-blank fields yield false.
        return methods.any { !it.isNullOrBlank() }
    }
}
