/*
 * Cleans activation codes to at most 19 uppercase letters or digits and groups them for display,
 * e.g. "ab1 c2d3e4" becomes "AB1-C2D3-E4".
 */
package com.jalvomex.app.feature.activation

object ActivationCodeInput {
    private const val MAX_NORMALIZED_LENGTH = 19

    fun normalize(value: String): String {
        return value.uppercase()
            .filter { it.isLetterOrDigit() }
            .take(MAX_NORMALIZED_LENGTH)
    }

    fun format(value: String): String {
        val normalized = normalize(value)
        // Three characters or fewer get no dash.
        if (normalized.length <= 3) return normalized

        val prefix = normalized.take(3)
        val chunks = normalized.drop(3).chunked(4)
        return (listOf(prefix) + chunks).joinToString(separator = "-")
    }
}
