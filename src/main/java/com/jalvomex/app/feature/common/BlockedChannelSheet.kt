/*
 * Turns a channel access decision into Spanish text and shows it in a modal bottom sheet.
 * channelAccessMessage picks the main message, and shouldShowPackages decides whether a packages
 * button appears. BlockedChannelSheet applies both to the same decision. Closing the sheet and
 * pressing cancel both report through onDismiss.
 */
package com.jalvomex.app.feature.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalvomex.app.core.access.ChannelAccessDecision
import com.jalvomex.app.core.access.ChannelAccessReason
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.components.LtPrimaryButton
import com.jalvomex.app.core.design.components.LtSecondaryButton

/**
 * Branches are checked top to bottom, so stoppedCurrentPlayback overrides any reason. For example,
 * that flag plus DEVICE_BLOCKED gives the first message. Any unmatched reason,
 * NO_ACTIVE_ENTITLEMENT included, falls to the else message.
 */
internal fun channelAccessMessage(decision: ChannelAccessDecision): String = when {
    decision.stoppedCurrentPlayback -> "Este dispositivo ya no tiene acceso a este contenido."
    decision.reason == ChannelAccessReason.ACTIVATION_EXPIRED -> "Tu acceso a este paquete ha vencido."
    decision.reason == ChannelAccessReason.DEVICE_BLOCKED -> "Este dispositivo está bloqueado."
    decision.reason == ChannelAccessReason.DEVICE_REVOKED -> "Este dispositivo ha sido revocado."
    decision.reason == ChannelAccessReason.DEVICE_ARCHIVED -> "Este dispositivo está archivado."
    decision.reason == ChannelAccessReason.CHANNEL_NOT_IN_PACKAGE -> "Tu paquete actual no incluye este canal."
    decision.reason == ChannelAccessReason.NO_PROFILE -> "Completa tu perfil para usar contenido protegido."
    decision.reason == ChannelAccessReason.CHANNEL_INACTIVE -> "Este canal ya no está disponible."
    else -> "Este canal requiere un paquete activo."
}

/**
 * True only for these three reasons. Any other reason, such as DEVICE_BLOCKED or NO_PROFILE,
 * returns false and hides the packages button.
 */
internal fun shouldShowPackages(reason: ChannelAccessReason): Boolean = reason in setOf(
    ChannelAccessReason.NO_ACTIVE_ENTITLEMENT,
    ChannelAccessReason.CHANNEL_NOT_IN_PACKAGE,
    ChannelAccessReason.ACTIVATION_EXPIRED
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BlockedChannelSheet(channelName: String, decision: ChannelAccessDecision, onDismiss: () -> Unit, onViewPackages: (String?) -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(LtDimensions.space12), horizontalAlignment = Alignment.CenterHorizontally) {
            // A null content description marks the icon as decorative for accessibility services.
            Icon(Icons.Filled.Lock, null, tint = LtPrimary)
            Text(channelName, style = MaterialTheme.typography.headlineSmall)
            Text(channelAccessMessage(decision), style = MaterialTheme.typography.bodyLarge)
            // Shown only when packages are listed. Names are joined with a comma and a space, so
            // packages A and B give "Disponible en: A, B".
            if (decision.requiredPackages.isNotEmpty()) Text("Disponible en: ${decision.requiredPackages.joinToString { it.name }}", color = LtTextSecondary, style = MaterialTheme.typography.bodyMedium)
            // Shown by reason alone, so with an empty package list onViewPackages receives null.
            if (shouldShowPackages(decision.reason)) LtPrimaryButton("VER PAQUETES", { onViewPackages(decision.requiredPackages.firstOrNull()?.id) }, Modifier.fillMaxWidth())
            LtSecondaryButton("CANCELAR", onDismiss, Modifier.fillMaxWidth())
            Spacer(Modifier.height(16.dp))
        }
    }
}
