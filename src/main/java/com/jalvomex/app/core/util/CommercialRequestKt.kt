/*
 * Builds and sends a package request to sales by WhatsApp or email. Config fields decide which
 * channels are offered. buildCommercialMessage fills the config's message template from a
 * CommercialRequest. The URL builders then wrap that text in a percent-encoded link. The launch
 * helpers try targets in order until one reports success.
 */
package com.jalvomex.app.core.util

import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.PackageVariant
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * Offers a channel only when its config field is non-blank; the order is WhatsApp first, then
 * email, and the list is empty if neither is set.
 */
fun availableCommercialContacts(config: AppConfig): List<CommercialContact> = buildList {
    if (!config.salesWhatsApp.isNullOrBlank()) add(CommercialContact.WHATSAPP)
    if (!config.salesEmail.isNullOrBlank()) add(CommercialContact.EMAIL)
}

fun buildCommercialMessage(request: CommercialRequest): String {
    val variant = request.variant
    val price = formatVariantPrice(variant)
    // A free variant gets "GRATIS" as its price and an empty currency, so no currency code is
    // shown.
    val isFree = price == "GRATIS"
    val replacements = mapOf(
        "brandName" to request.config.brandName,
        "packageName" to request.packageItem.name,
        "variantName" to (variant.name ?: ""),
        "durationDays" to variant.durationDays.toString(),
        "price" to if (isFree) "GRATIS" else price.substringBeforeLast(' '),
        "currency" to if (isFree) "" else variant.currency.uppercase(Locale.ROOT)
    )
    var message = request.config.requestMessageTemplate
    // Replaces each "{key}" placeholder; placeholders not in the map stay in the text as written.
    replacements.forEach { (key, value) -> message = message.replace("{$key}", value) }
    // With no variant name the "{variantName}" value is empty, so every line starting "Plan:" (any
    // case, after leading whitespace) is dropped.
    if (variant.name.isNullOrBlank()) {
        message = message.lineSequence()
            .filter { !it.trimStart().startsWith("Plan:", ignoreCase = true) }
            .joinToString("\n")
    }
    // A free price leaves trailing blanks where the currency was, e.g. "Precio: GRATIS " becomes
    // "Precio: GRATIS".
    message = message.replace(Regex("(?m)^Precio:\\s*GRATIS[ \\t]*$"), "Precio: GRATIS")
    // Strips spaces and tabs before each newline and at the end, so empty placeholders leave no
    // trailing whitespace.
    message = message.replace(Regex("[ \\t]+(?=\\n|$)"), "")
    return message.trim()
}

fun buildCommercialEmailSubject(packageName: String): String = "Solicitud de paquete — $packageName"

/**
 * Keeps only the digits of the phone, so "+53 5123-4567" becomes "5351234567".
 */
fun buildWhatsAppUrl(phone: String, message: String): String =
    "https://wa.me/${phone.filter { it.isDigit() }}?text=${encodeCommercialValue(message)}"

/**
 * The address is encoded too, but '@' is put back so the recipient stays readable.
 */
fun buildMailtoUri(email: String, subject: String, body: String): String =
    "mailto:${encodeCommercialValue(email, preserveAt = true)}?" +
        "subject=${encodeCommercialValue(subject)}&body=${encodeCommercialValue(body)}"

/**
 * `any` stops at the first attempt that returns true; an empty list yields false.
 */
fun launchFirstAvailable(attempts: List<() -> Boolean>): Boolean = attempts.any { it() }

/**
 * Tries the normal app, then the business app, then the browser; the caller's launch decides
 * whether each target worked.
 */
fun launchWhatsAppWithFallback(launch: (WhatsAppTarget) -> Boolean): Boolean = launchFirstAvailable(
    listOf({ launch(WhatsAppTarget.NORMAL) }, { launch(WhatsAppTarget.BUSINESS) }, { launch(WhatsAppTarget.BROWSER) })
)

private fun encodeCommercialValue(value: String, preserveAt: Boolean = false): String {
    // URLEncoder writes spaces as '+', so these are turned into %20; a literal '+' in the input
    // was already encoded as %2B and is not affected.
    val encoded = URLEncoder.encode(value, StandardCharsets.UTF_8.toString()).replace("+", "%20")
    return if (preserveAt) encoded.replace("%40", "@") else encoded
}
