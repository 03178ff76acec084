/*
 * Checks a typed international phone number as the user edits it and reports which country its
 * calling code belongs to. The input is reduced to "+digits". Shared +1 area codes are matched
 * first, then the country codes. Partial input that could still grow into a known prefix gets no
 * error. detectedCountryId maps the matched ISO code to an active Country. isProfileInputValid
 * combines the phone state with name and email checks.
 */
package com.jalvomex.app.core.util

import com.jalvomex.app.data.model.Country

/**
 * Checked before callingCodes, so "+18091234567" resolves to DO instead of being treated as a
 * shared +1 number.
 */
private val nanpAreas = listOf(
    PhoneCountry("DO", "República Dominicana", "+1809"),
    PhoneCountry("DO", "República Dominicana", "+1829"),
    PhoneCountry("DO", "República Dominicana", "+1849"),
    PhoneCountry("PR", "Puerto Rico", "+1787"),
    PhoneCountry("PR", "Puerto Rico", "+1939"),
    PhoneCountry("JM", "Jamaica", "+1876"),
    PhoneCountry("JM", "Jamaica", "+1658"),
    PhoneCountry("TT", "Trinidad y Tobago", "+1868"),
    PhoneCountry("BS", "Bahamas", "+1242"),
    PhoneCountry("BB", "Barbados", "+1246"),
    PhoneCountry("AG", "Antigua y Barbuda", "+1268"),
    PhoneCountry("VG", "Islas Vírgenes Británicas", "+1284"),
    PhoneCountry("VI", "Islas Vírgenes de EE. UU.", "+1340"),
    PhoneCountry("KY", "Islas Caimán", "+1345"),
    PhoneCountry("BM", "Bermudas", "+1441"),
    PhoneCountry("GD", "Granada", "+1473"),
    PhoneCountry("TC", "Islas Turcas y Caicos", "+1649"),
    PhoneCountry("MS", "Montserrat", "+1664")
)

/**
 * Longest codes come first, so a longer code is tried before any shorter code that is its prefix;
 * the sort is stable, so codes of equal length keep the listed order.
 */
private val callingCodes = listOf(
    PhoneCountry("CU", "Cuba", "+53"),
    PhoneCountry("ES", "España", "+34"),
    PhoneCountry("MX", "México", "+52"),
    PhoneCountry("AR", "Argentina", "+54"),
    PhoneCountry("CO", "Colombia", "+57"),
    PhoneCountry("DZ", "Argelia", "+213"),
    PhoneCountry("BR", "Brasil", "+55"),
    PhoneCountry("CL", "Chile", "+56"),
    PhoneCountry("PE", "Perú", "+51"),
    PhoneCountry("VE", "Venezuela", "+58"),
    PhoneCountry("EC", "Ecuador", "+593"),
    PhoneCountry("BO", "Bolivia", "+591"),
    PhoneCountry("PY", "Paraguay", "+595"),
    PhoneCountry("UY", "Uruguay", "+598"),
    PhoneCountry("PA", "Panamá", "+507"),
    PhoneCountry("CR", "Costa Rica", "+506"),
    PhoneCountry("NI", "Nicaragua", "+505"),
    PhoneCountry("HN", "Honduras", "+504"),
    PhoneCountry("SV", "El Salvador", "+503"),
    PhoneCountry("GT", "Guatemala", "+502"),
    PhoneCountry("BZ", "Belice", "+501"),
    PhoneCountry("HT", "Haití", "+509"),
    PhoneCountry("GY", "Guyana", "+592"),
    PhoneCountry("SR", "Surinam", "+597"),
    PhoneCountry("PT", "Portugal", "+351"),
    PhoneCountry("FR", "Francia", "+33"),
    PhoneCountry("IT", "Italia", "+39"),
    PhoneCountry("DE", "Alemania", "+49"),
    PhoneCountry("GB", "Reino Unido", "+44")
).sortedByDescending { it.callingCode.length }

/**
 * Includes a bare "+1" so that typing "+1" alone still counts as a possible prefix.
 */
private val allKnownPrefixes = (nanpAreas + callingCodes).map { it.callingCode } + "+1"

fun parseInternationalPhone(raw: String): InternationalPhoneState {
    val text = raw.trim()
    // An empty field is allowed and counts as valid, with isEmpty set.
    if (text.isEmpty()) return InternationalPhoneState(isEmpty = true, isValid = true)
    if (!text.startsWith("+")) return invalidInternationalPhone()
    val body = text.drop(1)
    // After the '+', only digits, spaces, hyphens and parentheses are accepted, e.g. "+53 (5)
    // 123-4567"; "+53.5" is rejected.
    if (body.any { !it.isDigit() && it !in " -()" }) return invalidInternationalPhone()
    val digits = body.filter { it.isDigit() }
    val normalized = "+$digits"
    // A lone "+" returns a state with no message, so no error is shown yet.
    if (digits.isEmpty()) return InternationalPhoneState(message = null)

    val matchedCountry = nanpAreas.firstOrNull { normalized.startsWith(it.callingCode) }
        ?: callingCodes.firstOrNull { normalized.startsWith(it.callingCode) }
    // +1 numbers outside the listed areas are accepted without a country and flagged with
    // isSharedNanpCode.
    val sharedNanpCode = normalized.startsWith("+1") && matchedCountry == null
    // True while the input can still become a known code, e.g. "+5" or "+59"; "+99" matches
    // nothing and gets the unknown-code message.
    val possibleCountryPrefix = allKnownPrefixes.any { it.startsWith(normalized) }
    if (matchedCountry == null && !sharedNanpCode) {
        return InternationalPhoneState(
            country = matchedCountry,
            message = if (possibleCountryPrefix) null else "No reconocemos ese código internacional."
        )
    }
    // The count includes the calling code, e.g. "+53 512" has only 5 digits.
    if (digits.length < 7) return InternationalPhoneState(
        country = matchedCountry,
        isSharedNanpCode = sharedNanpCode,
        message = "Completa el número internacional."
    )
    // More than 15 digits exceeds the E.164 maximum; the matched country is still reported.
    if (digits.length > 15) return invalidInternationalPhone(matchedCountry)
    // normalized is filled only on this valid path; a shared +1 number is valid but carries a
    // notice that no country was determined.
    return InternationalPhoneState(
        normalized = normalized,
        country = matchedCountry,
        isValid = true,
        isSharedNanpCode = sharedNanpCode,
        message = if (sharedNanpCode) "Código +1 compartido; país no determinado." else null
    )
}

/**
 * Returns null when no country was detected, including shared +1 numbers, or when no active
 * Country has the ISO code; the code is compared without regard to case.
 */
fun detectedCountryId(state: InternationalPhoneState, countries: List<Country>): String? =
    state.country?.isoCode
        ?.let { iso -> countries.firstOrNull { it.code.equals(iso, ignoreCase = true) && it.isActive }?.id }

/**
 * Requires a trimmed name of at least 2 characters and at least one complete contact, email or
 * phone. A contact that was filled in must also be valid.
 */
fun isProfileInputValid(fullName: String, email: String, phone: InternationalPhoneState): Boolean {
    val nameValid = fullName.trim().length >= 2
    val normalizedEmail = email.trim()
    val emailValid = normalizedEmail.isNotEmpty() && normalizedEmail.matches(Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$"))
    val phoneComplete = !phone.isEmpty && phone.isValid
    return nameValid && (emailValid || phoneComplete) &&
        (normalizedEmail.isEmpty() || emailValid) && (phone.isEmpty || phone.isValid)
}

/**
 * Shared invalid state whose message shows the expected format; it keeps the country when one was
 * matched.
 */
private fun invalidInternationalPhone(country: PhoneCountry? = null) = InternationalPhoneState(
    country = country,
    message = "Introduce el número con código internacional, por ejemplo +53 51234567."
)
