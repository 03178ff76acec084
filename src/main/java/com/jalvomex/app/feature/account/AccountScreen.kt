/*
 * Renders the account tab as one lazy list built from the account repository's snapshot and the
 * activation repository's saved activations, and opens a profile editor dialog on demand.
 * AccountScreen collects both flows as Compose state, so each new value recomposes the list, whose
 * sections always appear in the same order: profile, devices, activations, requests, general
 * error, the activation action, optional support, then a design-system entry. The local editing
 * flag is the only state shared between the list and the dialog. It is set by the profile button
 * and cleared by dismiss or by a successful save. ProfileEditorDialog parses the phone text on
 * every recomposition, derives validity, country and helper text from it, and passes a
 * ProfileInput to the suspend save callback from a coroutine.
 */
package com.jalvomex.app.feature.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.LtSuccess
import com.jalvomex.app.core.design.components.LtGlassCard
import com.jalvomex.app.core.design.components.LtPrimaryButton
import com.jalvomex.app.core.design.components.LtSecondaryButton
import com.jalvomex.app.core.design.components.LtSectionTitle
import com.jalvomex.app.core.util.countryFlagEmoji
import com.jalvomex.app.core.util.isProfileInputValid
import com.jalvomex.app.core.util.detectedCountryId
import com.jalvomex.app.core.util.parseInternationalPhone
import com.jalvomex.app.data.account.AccountRepository
import com.jalvomex.app.data.account.AppDevice
import com.jalvomex.app.data.account.AppUserProfile
import com.jalvomex.app.data.account.DeviceStatus
import com.jalvomex.app.data.account.DeviceType
import com.jalvomex.app.data.account.PackageRequestStatus
import com.jalvomex.app.data.account.ProfileInput
import com.jalvomex.app.data.activation.ActivationRepository
import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.feature.activation.formatActivationDate
import com.jalvomex.app.feature.common.accountPrimaryHeader
import com.jalvomex.app.feature.common.activationCardCopy
import com.jalvomex.app.feature.common.PrimaryScreen
import kotlinx.coroutines.launch

@Composable
fun AccountScreen(
    accountRepository: AccountRepository,
    activationRepository: ActivationRepository,
    countries: List<Country>,
    contentPadding: PaddingValues,
    onActivate: () -> Unit,
    onOpenDesignSystem: () -> Unit,
    appConfig: AppConfig,
) {
    // collectAsState() with no initial value needs a StateFlow, so the snapshot always has a
    // current value.
    val snapshot by accountRepository.snapshot.collectAsState()
    // Starts as an empty list, so "Sin activaciones" shows until the first emission arrives.
    val savedActivations by activationRepository.savedActivations.collectAsState(initial = emptyList())
    // Plain remember, not rememberSaveable, so the dialog flag resets if this composition is
    // recreated.
    var editing by remember { mutableStateOf(false) }
    val header = accountPrimaryHeader()
    val action = activationCardCopy()

    PrimaryScreen(
        title = header.title,
        subtitle = header.subtitle,
        contentPadding = contentPadding,
    ) {
        item {
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtSectionTitle(
                    title = "Mi perfil",
                    subtitle = snapshot.profile?.fullName ?: "Completa tus datos",
                )
                Text(
                    text = snapshot.profile?.let { profileContactSummary(it) }
                        ?: "Necesitamos un teléfono o correo para gestionar tus solicitudes.",
                    color = LtTextSecondary,
                )
                // Shown whenever the repository reports a profile error, whether or not a profile
                // exists.
                snapshot.profileError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // Both labels open the same dialog; only the wording depends on whether a profile
                // is stored.
                LtPrimaryButton(
                    text = if (snapshot.profile == null) "COMPLETAR PERFIL" else "EDITAR PERFIL",
                    onClick = { editing = true },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        item {
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtSectionTitle(title = "Dispositivos", subtitle = null)
            }
        }
        // Device errors get their own list item right under the section header, before any device
        // card.
        snapshot.devicesError?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }

        // The "Sin perfil" card only depends on the profile; devices from the snapshot are still
        // listed below it if any exist.
        if (snapshot.profile == null) {
            item {
                LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                    LtSectionTitle(title = "Dispositivo", subtitle = "Sin perfil")
                }
            }
        }

        // The empty-devices card needs a profile, so it never shows together with "Sin perfil".
        if (snapshot.profile != null && snapshot.devices.isEmpty()) {
            item {
                LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                    LtSectionTitle(title = "Dispositivos", subtitle = "Sin dispositivos")
                }
            }
        }

        // Lazy list keys must be unique, so two devices with the same id would make the list
        // throw.
        items(snapshot.devices, key = { it.id }) { device ->
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtSectionTitle(
                    title = device.deviceName,
                    subtitle = if (device.isCurrent) "Este dispositivo" else null,
                )
                Text(
                    deviceStatusLine(device),
                    color = when (device.status) {
                        DeviceStatus.ACTIVE -> LtSuccess
                        DeviceStatus.BLOCKED -> MaterialTheme.colorScheme.error
                        else -> LtTextSecondary
                    },
                )
                Text("Último uso: ${formatActivationDate(device.lastSeenAt)}", color = LtTextSecondary)
            }
        }

        item {
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtSectionTitle(title = "Activaciones", subtitle = null)
            }
        }
        snapshot.activationsError?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }

        // This empty state depends only on the activation repository, not on
        // snapshot.activationsError, so an error and "Sin activaciones" can show together.
        if (savedActivations.isEmpty()) {
            item {
                LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                    LtSectionTitle(title = "Sin activaciones", subtitle = null)
                }
            }
        }

        items(savedActivations, key = { it.activationId }) { activation ->
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtSectionTitle(activation.packageName, activation.variantName)
                Text("Activo hasta ${formatActivationDate(activation.expiresAt)}", color = LtSuccess)
                // Only the exact source string "REQUEST" counts as approved from a request; any
                // other value reads as activated with a code.
                Text(
                    if (activation.source == "REQUEST") "Aprobado desde tu solicitud" else "Activado con código",
                    color = LtTextSecondary,
                )
            }
        }

        item {
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtSectionTitle(title = "Solicitudes", subtitle = null)
            }
        }
        snapshot.requestsError?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }

        if (snapshot.requests.isEmpty()) {
            item {
                LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                    LtSectionTitle(title = "Sin solicitudes", subtitle = null)
                }
            }
        }

        items(snapshot.requests, key = { it.id }) { request ->
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtSectionTitle(request.packageName, request.variantName)
                // The when is used as a value over the enum, so a new PackageRequestStatus will
                // not compile until it gets a label here.
                Text(
                    when (request.status) {
                        PackageRequestStatus.PENDING -> "PENDIENTE"
                        PackageRequestStatus.APPROVED -> "APROBADA"
                        PackageRequestStatus.REJECTED -> "RECHAZADA"
                    },
                    color = if (request.status == PackageRequestStatus.APPROVED) LtSuccess else LtTextSecondary,
                )
            }
        }
        snapshot.error?.let { errorText ->
            item {
                Text(errorText, color = MaterialTheme.colorScheme.error)
            }
        }
        item {
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                Text(action.explanation, color = LtTextSecondary)
                LtSecondaryButton(action.action, onActivate, Modifier.fillMaxWidth())
            }
        }
        // Both the feature flag and at least one contact are needed; each contact line below still
        // shows on its own only when that field is non-null.
        if (appConfig.features.showSupport && appConfig.support.hasContact()) {
            item {
                LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                    LtSectionTitle(
                        title = "Soporte",
                        subtitle = "Informacion de contacto del servicio.",
                    )
                    appConfig.support.email?.let { Text("Email: $it", color = LtTextSecondary) }
                    appConfig.support.phone?.let { Text("Telefono: $it", color = LtTextSecondary) }
                    appConfig.support.whatsapp?.let { Text("WhatsApp: $it", color = LtTextSecondary) }
                    appConfig.support.website?.let { Text("Web: $it", color = LtTextSecondary) }
                }
            }
        }
        item {
            LtSecondaryButton(
                text = "SISTEMA VISUAL (DESARROLLO)",
                onClick = onOpenDesignSystem,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    // Placed outside PrimaryScreen so the dialog overlays the whole list rather than being a list
    // item.
    if (editing) {
        ProfileEditorDialog(
            profile = snapshot.profile,
            countries = countries,
            onDismiss = { editing = false },
            onSave = { input ->
                val result = accountRepository.saveProfile(input)
                if (result.isSuccess) editing = false
                result
            },
        )
    }
}

/**
 * Joins the non-null fields with " · ". The country is added only when a phone is present.
 * Example: phone "+34 600000000", email null, countryName "España" gives "+34 600000000 · España".
 * With a blank phone the country is dropped.
 */
private fun profileContactSummary(profile: AppUserProfile): String =
    listOfNotNull(
        profile.phone,
        profile.email,
        profile.countryName?.takeIf { !profile.phone.isNullOrBlank() },
    ).joinToString(" · ")

/**
 * Both when blocks list every enum value, so adding a DeviceType or DeviceStatus means adding a
 * branch here. Example: TABLET and REVOKED give "Tablet · Revocado · Contacta con el proveedor del
 * servicio".
 */
private fun deviceStatusLine(device: AppDevice): String {
    val type = when (device.deviceType) {
        DeviceType.PHONE -> "Teléfono"
        DeviceType.TABLET -> "Tablet"
        DeviceType.ANDROID_TV -> "Android TV"
        DeviceType.OTHER -> "Otro"
    }
    val status = when (device.status) {
        DeviceStatus.ACTIVE -> "Activo"
        DeviceStatus.BLOCKED -> "Bloqueado · Contacta con el proveedor del servicio"
        DeviceStatus.REVOKED -> "Revocado · Contacta con el proveedor del servicio"
    }
    return "$type · $status"
}

@Composable
fun ProfileEditorDialog(
    profile: AppUserProfile?,
    countries: List<Country>,
    onDismiss: () -> Unit,
    onSave: suspend (ProfileInput) -> Result<Unit>,
) {
    // Keyed on profile, so when a new profile object arrives, the three fields reset to the stored
    // values and unsaved edits are lost. isSaving and error are not keyed and survive that reset.
    var name by remember(profile) { mutableStateOf(profile?.fullName.orEmpty()) }
    var phone by remember(profile) { mutableStateOf(profile?.phone.orEmpty()) }
    var email by remember(profile) { mutableStateOf(profile?.email.orEmpty()) }
    var isSaving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // This scope is cancelled when the dialog leaves composition, which also cancels a save still
    // running.
    val scope = rememberCoroutineScope()
    // Parsed again on every recomposition, so every keystroke updates validity, flag and helper
    // text.
    val parsedPhone = parseInternationalPhone(phone)
    val isValid = isProfileInputValid(fullName = name, email = email, phone = parsedPhone)
    // Without a phone, keep the country already stored in the profile.
    val detectedCountryId = when {
        // An empty field keeps the stored countryId only if the profile had no phone either.
        // Clearing a stored phone falls to the else branch and sends null.
        parsedPhone.isEmpty && profile?.phone.isNullOrBlank() -> profile?.countryId
        // A valid number maps to a country id through the supplied countries list; an invalid
        // number also ends in null.
        parsedPhone.isValid -> detectedCountryId(parsedPhone, countries)
        else -> null
    }
    // Helper text cases: an empty field shows nothing; a recognised country with an invalid number
    // shows the parser's message; a recognised country with a valid number shows the country name;
    // no country shows the parser's message.
    val phoneHelper = when {
        parsedPhone.isEmpty -> null
        parsedPhone.country != null && !parsedPhone.isValid -> parsedPhone.message
        parsedPhone.country != null -> parsedPhone.country.name
        else -> parsedPhone.message
    }

    // Tapping outside or pressing back does nothing while a save is running, matching the disabled
    // buttons.
    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        title = { Text(if (profile == null) "Completa tu perfil" else "Editar perfil") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nombre") },
                    singleLine = true,
                )
                // The flag shows as soon as the parser finds a country, even while the number is
                // still invalid.
                val selectedCountry = parsedPhone.country
                OutlinedTextField(
                    value = phone,
                    onValueChange = { phone = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Teléfono") },
                    placeholder = { Text("Incluye el prefijo del país") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    leadingIcon = selectedCountry?.let { country ->
                        { Text(countryFlagEmoji(country.isoCode)) }
                    },
                    isError = phone.isNotBlank() && !parsedPhone.isValid,
                    supportingText = phoneHelper?.let { text ->
                        {
                            Text(
                                text = text,
                                color = if (parsedPhone.isValid) {
                                    LtTextSecondary
                                } else {
                                    MaterialTheme.colorScheme.error
                                },
                            )
                        }
                    },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Correo") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true,
                )
                // Holds the last save failure; it is cleared when the next save starts.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            LtPrimaryButton(
                text = if (isSaving) "GUARDANDO…" else "GUARDAR",
                onClick = {
                    scope.launch {
                        // Turning on isSaving disables both buttons and the outside dismiss until
                        // the save returns.
                        isSaving = true
                        error = null
                        // The raw phone text is sent, not the parsed form, with the country id
                        // taken from the last recomposition.
                        onSave(
                            ProfileInput(
                                fullName = name,
                                phone = phone,
                                email = email,
                                countryId = detectedCountryId,
                            ),
                        ).onFailure { error = it.message }
                        // Runs after both success and failure. A failure whose message is null
                        // leaves error null, so no text is shown.
                        isSaving = false
                    }
                },
                enabled = isValid && !isSaving,
            )
        },
        dismissButton = {
            LtSecondaryButton(text = "CANCELAR", onClick = onDismiss, enabled = !isSaving)
        },
    )
}
