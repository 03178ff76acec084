/*
 * Tests the international phone parser and the two checks built on it. Parsed numbers are checked
 * for normalization, the detected country, validity and user messages. Profile input is checked
 * for needing a name and at least one contact, with every filled contact valid. The last test
 * checks which catalog country a parsed phone maps to.
 */
package com.jalvomex.app.core.util

import com.jalvomex.app.data.model.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class InternationalPhoneTest {
    @Test
    fun phoneNumbersAreCheckedAndNormalized() {
        // Spaces, parentheses and hyphens are dropped. The normalized form keeps the plus sign and
        // the digits: " +53 (5) 123-4567 " becomes "+5351234567".
        val cuban = parseInternationalPhone(" +53 (5) 123-4567 ")
        assertTrue(cuban.isValid)
        assertEquals("+5351234567", cuban.normalized)
        assertEquals("CU", cuban.country?.isoCode)
        assertNull(cuban.message)

        // A specific +1 area wins over the shared +1 code.
        assertEquals("DO", parseInternationalPhone("+1 809 555 1234").country?.isoCode)
        // An area code that is not listed under +1 leaves the country undetermined. The number
        // still counts as valid and carries its own message.
        val shared = parseInternationalPhone("+1 305 555 1234")
        assertTrue(shared.isValid && shared.isSharedNanpCode)
        assertEquals("Código +1 compartido; país no determinado.", shared.message)

        // A known code followed by too few digits asks the user to complete the number.
        assertEquals("Completa el número internacional.", parseInternationalPhone("+53 5123").message)
        // Digits without a leading plus sign are not valid.
        assertFalse(parseInternationalPhone("5351234567").isValid)
        assertEquals("No reconocemos ese código internacional.", parseInternationalPhone("+999 1234567").message)
        // A bare prefix this short gets no message at all.
        assertNull(parseInternationalPhone("+59").message)
        // Too many digits after a known code make the number invalid.
        assertFalse(parseInternationalPhone("+53 1234567890123456").isValid)
        assertTrue(parseInternationalPhone("  ").let { it.isEmpty && it.isValid })
    }

    @Test
    fun aProfileNeedsANameAndOneValidContact() {
        val phone = parseInternationalPhone("+53 51234567")
        val noPhone = parseInternationalPhone("")
        assertTrue(isProfileInputValid(fullName = "Ana Pérez", email = "", phone = phone))
        assertTrue(isProfileInputValid(fullName = "Ana Pérez", email = "ana@correo.cu", phone = noPhone))
        // A name that is one letter between spaces is refused even with both contacts valid.
        assertFalse(isProfileInputValid(fullName = " A ", email = "ana@correo.cu", phone = phone))
        // With neither contact filled, the profile is not valid.
        assertFalse(isProfileInputValid(fullName = "Ana Pérez", email = "", phone = noPhone))
        // A filled-in but invalid contact fails even when the other one is valid.
        assertFalse(isProfileInputValid(fullName = "Ana Pérez", email = "ana@correo", phone = phone))
        // An incomplete phone fails even next to a valid email.
        assertFalse(isProfileInputValid(fullName = "Ana Pérez", email = "ana@correo.cu", phone = parseInternationalPhone("+53 5123")))
    }

    @Test
    fun theDetectedCountryIsAnActiveCatalogCountryWithThePhonesCode() {
        // One active country with a lowercase code, and one inactive country.
        val countries = listOf(
            Country(id = "country-cu", name = "Cuba", code = "cu"),
            Country(id = "country-do", name = "República Dominicana", code = "DO", isActive = false),
        )
        // The country code matches regardless of case.
        assertEquals("country-cu", detectedCountryId(parseInternationalPhone("+53 51234567"), countries))
        // A code that matches an inactive country gives no country.
        assertNull(detectedCountryId(parseInternationalPhone("+1 809 555 1234"), countries))
        // A shared +1 number gives no country.
        assertNull(detectedCountryId(parseInternationalPhone("+1 305 555 1234"), countries))
    }
}
