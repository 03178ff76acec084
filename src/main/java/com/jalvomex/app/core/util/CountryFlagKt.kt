package com.jalvomex.app.core.util

/** ISO alpha-2 -> flag emoji. Returns "--" for invalid input. */
fun countryFlagEmoji(code: String): String {
    val upper = code.trim().uppercase()
    if (upper.length != 2 || upper.any { it !in 'A'..'Z' }) return "--"
    // Each letter maps to a regional indicator from U+1F1E6, so "ES" gives U+1F1EA U+1F1F8.
    return upper.map { char -> String(Character.toChars(0x1F1E6 + (char - 'A'))) }
        .joinToString("")
}
