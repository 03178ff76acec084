/*
 * Screen for redeeming an activation code. The text field normalises each edit through
 * ActivationCodeInput.format. The button sends the current code, with a request id from
 * ActivationAttemptTracker, to repository.redeem in a coroutine. The outcome either opens a
 * success dialog or shows a Spanish error message. Any activation already stored in
 * repository.savedActivation appears above the form, labelled active or expired by comparing its
 * expiry with the device clock. The helpers at the end map failures to messages and format ISO
 * instants as local dates, falling back to the raw text.
 */
package com.jalvomex.app.feature.activation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization

import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtError
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSuccess
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.components.LtGlassCard
import com.jalvomex.app.core.design.components.LtPrimaryButton
import com.jalvomex.app.data.activation.ActivationFailure
import com.jalvomex.app.data.activation.ActivationOutcome
import com.jalvomex.app.data.activation.ActivationRepository
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.feature.common.SecondaryScreen

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.launch

@Composable
fun ActivationScreen(
    repository: ActivationRepository,
    contentPadding: PaddingValues,
    onBack: () -> Unit
) {
    // code, loading and error use rememberSaveable, so they survive activity recreation; success
    // uses plain remember, so an open success dialog is not restored after recreation.
    var code by rememberSaveable { mutableStateOf("") }
    var loading by rememberSaveable { mutableStateOf(false) }
    var error by rememberSaveable { mutableStateOf<String?>(null) }
    var success by remember { mutableStateOf<ActivationResult?>(null) }

    // Starts as null, so the saved-activation card stays hidden until the repository flow emits a
    // value.
    val saved by repository.savedActivation.collectAsState(initial = null)

    // Held with remember, not rememberSaveable, so the tracker's state is lost when the screen is
    // recreated. The screen calls onCodeChanged on each edit, requestIdFor before each redeem, and
    // finishAttempt when an attempt reaches a final result.
    val attemptTracker = remember { ActivationAttemptTracker() }
    val coroutineScope = rememberCoroutineScope()

    SecondaryScreen(
        title = "Activar código",
        subtitle = "Introduce el código que recibiste después de solicitar tu paquete.",
        contentPadding = contentPadding,
        onBack = onBack
    ) {
        // The card is added as a list item only when a saved activation exists.
        saved?.let { activation -> item { SavedActivationCard(activation) } }

        item {
            LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space12)) {
                    Text(text = "Código de activación", color = LtPrimary, style = MaterialTheme.typography.titleMedium)
                    Text(
                        text = "Puedes escribirlo o pegarlo con o sin guiones.",
                        color = LtTextSecondary,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // The input is formatted before the tracker sees it and before it is stored,
                    // so the tracker and redeem receive the same normalised text. Any edit also
                    // clears the previous error.
                    OutlinedTextField(
                        value = code,
                        onValueChange = {
                            val formatted = ActivationCodeInput.format(it)
                            attemptTracker.onCodeChanged(formatted)
                            code = formatted
                            error = null
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !loading,
                        label = { Text("Código de activación") },
                        placeholder = { Text("LTV-XXXX-XXXX-XXXX") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters)
                    )

                    LtPrimaryButton(
                        text = if (loading) "ACTIVANDO…" else "ACTIVAR",
                        onClick = {
                            if (loading || code.isBlank()) return@LtPrimaryButton
                            val inputCode = code
                            val requestId = attemptTracker.requestIdFor(inputCode)
                            loading = true
                            error = null
                            coroutineScope.launch {
                                val outcome = repository.redeem(inputCode, requestId)
                                when (outcome) {
                                    is ActivationOutcome.Success -> {
                                        success = outcome.activation
                                        // Clearing the field after success leaves the next
                                        // activation starting from an empty input.
                                        code = ""
                                        attemptTracker.finishAttempt()
                                    }
                                    is ActivationOutcome.Failure -> {
                                        error = activationErrorMessage(outcome.reason)
                                        // Network and unknown failures leave the attempt open so it can be retried.
                                        if (outcome.reason != ActivationFailure.NETWORK && outcome.reason != ActivationFailure.UNKNOWN) {
                                            // Every other failure reason, such as INVALID, USED or
                                            // DEVICE_LIMIT, closes the attempt.
                                            attemptTracker.finishAttempt()
                                        }
                                    }
                                }
                                // Runs after either branch, which re-enables the field and the
                                // button.
                                loading = false
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = code.isNotBlank() && !loading
                    )

                    error?.let {
                        Text(
                            text = it,
                            color = LtError,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }

    // The dialog is shown while success is non-null. Closing or dismissing it sets success back to
    // null, which removes it.
    success?.let { activation ->
        ActivationSuccessDialog(activation, onClose = { success = null })
    }
}

@Composable
private fun SavedActivationCard(activation: ActivationResult) {
    // A missing or malformed expiresAt makes Instant.parse throw, and getOrDefault then treats the
    // activation as expired, so it shows "Activación vencida".
    val active = runCatching { Instant.parse(activation.expiresAt).isAfter(Instant.now()) }
        .getOrDefault(false)

    LtGlassCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = if (active) "Activación guardada" else "Activación vencida",
            color = if (active) LtSuccess else LtTextSecondary,
            style = MaterialTheme.typography.titleMedium
        )
        Text(text = activation.packageName, style = MaterialTheme.typography.titleLarge)
        activation.variantName?.let {
            Text(text = it, color = LtTextSecondary)
        }
        // formatActivationDate returns the raw string if it cannot parse it, so the line still
        // shows whatever the repository stored.
        Text(
            text = if (active) {
                "Activa hasta ${formatActivationDate(activation.expiresAt)}"
            } else {
                "Venció el ${formatActivationDate(activation.expiresAt)}"
            },
            color = LtTextSecondary
        )
        Text(
            text = "Esta información es local. El control real de acceso llegará en una fase posterior.",
            color = LtTextSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
private fun ActivationSuccessDialog(activation: ActivationResult, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(onClick = onClose) {
                Text("Entendido")
            }
        },
        title = { Text("Código activado") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(LtDimensions.space8)) {
                Text("Paquete: ${activation.packageName}")
                // A null variantName is shown as "Plan estándar".
                Text("Plan: ${activation.variantName ?: "Plan estándar"}")
                Text("Duración: ${activation.durationDays} días")
                Text("Activo hasta: ${formatActivationDate(activation.expiresAt)}")
            }
        }
    )
}

/**
 * The when has no else branch, so it must cover every ActivationFailure value; a newly added value
 * fails compilation here until it gets a message.
 */
fun activationErrorMessage(failure: ActivationFailure): String = when (failure) {
    ActivationFailure.INVALID -> "Revisa el código e inténtalo nuevamente."
    ActivationFailure.USED -> "Este código ya fue utilizado."
    ActivationFailure.REVOKED -> "Este código fue revocado. Contacta con ventas."
    ActivationFailure.EXPIRED -> "Este código ha vencido. Contacta con ventas."
    ActivationFailure.RATE_LIMITED -> "Has realizado demasiados intentos. Espera un minuto."
    ActivationFailure.NETWORK -> "No pudimos conectar con el servidor."
    ActivationFailure.CONFLICT -> "No pudimos repetir este intento. Revisa el código."
    ActivationFailure.DEVICE_LIMIT -> "Has alcanzado el máximo de dispositivos permitidos para este paquete. Contacta con el proveedor para liberar un dispositivo."
    ActivationFailure.UNKNOWN -> "No pudimos activar el código. Inténtalo nuevamente."
}

/**
 * Formats an ISO-8601 instant as day/month/year in the device's default zone. For a caller, any
 * failure returns the input unchanged: for example, "pending" comes back as "pending".
 */
fun formatActivationDate(value: String): String = runCatching {
    val instant = Instant.parse(value)
    val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        .withZone(ZoneId.systemDefault())
    formatter.format(instant)
}.getOrElse { value }
