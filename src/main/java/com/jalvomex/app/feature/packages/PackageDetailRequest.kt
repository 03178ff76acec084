/*
 * Sends a package request for the selected variant and writes progress, feedback text, the request
 * key and dialog visibility into Compose state holders that the caller owns.
 */
package com.jalvomex.app.feature.packages

import androidx.compose.runtime.MutableState
import com.jalvomex.app.data.account.AccountRepository
import com.jalvomex.app.data.model.PackageVariant
import java.util.UUID

internal suspend fun requestPackageVariant(
    accountRepository: AccountRepository,
    selectedVariant: PackageVariant,
    requesting: MutableState<Boolean>,
    requestFeedback: MutableState<String?>,
    requestId: MutableState<String>,
    showRequestConfirm: MutableState<Boolean>
) {
    requesting.value = true
    requestFeedback.value = null
    val result = accountRepository.requestPackage(
        selectedVariant.id,
        requestId.value
    )
    result.onSuccess {
        requestFeedback.value = "Solicitud enviada correctamente."
        // A new key is made only after success, so a retry after a failure sends the same
        // requestId again.
        requestId.value = UUID.randomUUID().toString()
        showRequestConfirm.value = false
    }.onFailure { error ->
        requestFeedback.value = error.message ?: "No se pudo enviar la solicitud."
    }
    requesting.value = false
}
