/*
 * Builds a ProfileInput from the name, email and phone states, passes it to onSave and mirrors
 * progress and failure into saving and error.
 */
package com.jalvomex.app.feature.account

import androidx.compose.runtime.MutableState
import com.jalvomex.app.core.util.InternationalPhoneState
import com.jalvomex.app.data.account.ProfileInput

/** Guarda el perfil y refleja en el estado si se está guardando y el error, si lo hay. */
internal suspend fun saveProfile(
    onSave: suspend (ProfileInput) -> Result<Unit>,
    phoneState: InternationalPhoneState,
    derivedCountryId: String,
    saving: MutableState<Boolean>,
    error: MutableState<String?>,
    name: MutableState<String>,
    email: MutableState<String>,
) {
    saving.value = true
    // Clearing error first stops an earlier failure's message from lingering on a retry.
    error.value = null
    val result =
        onSave(
            ProfileInput(
                fullName = name.value,
                phone = phoneState.normalized,
                email = email.value.ifBlank { null },
                countryId = derivedCountryId,
            ),
        )
    // A failed Result shows its exception message, or the fixed text when that message is null.
    result.exceptionOrNull()?.let {
        error.value = it.message ?: "No se pudo guardar el perfil."
    }
    saving.value = false
}
