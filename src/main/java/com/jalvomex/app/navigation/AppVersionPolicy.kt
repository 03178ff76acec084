/*
 * Decides whether the app must or may update by comparing the installed version code with remotely
 * configured minimum and latest codes, then shows a matching dialog. evaluateUpdateState
 * classifies the raw numbers. evaluateUpdatePolicy applies the enable flag and requires a download
 * URL that passes validateExternalUpdateUrl. AppVersionPolicyOverlay renders the resulting
 * decision and validates the URL again when the user taps update. Saveable flags, keyed to the
 * config revision and URL, track dismissal of the optional dialog and failures to open the link.
 */
package com.jalvomex.app.navigation

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import com.jalvomex.app.core.config.ClientProfile
import com.jalvomex.app.data.model.AppConfig
import java.net.IDN
import java.net.URI
import java.util.Locale

/**
 * Lower-case labels of 1–63 letters, digits or inner hyphens, at least two labels and at most 253
 * chars in total, so a single-label name such as localhost never matches.
 */
private val HOST_PATTERN = Regex(
    "^(?=.{1,253}$)(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?[.])+[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?$",
)

fun evaluateUpdateState(
    installedVersionCode: Int,
    minimumVersionCode: Int?,
    latestVersionCode: Int?,
): AppUpdateStatus = when {
    // Any negative code makes the whole config invalid, whatever the other values are.
    installedVersionCode < 0 ||
        minimumVersionCode?.let { it < 0 } == true ||
        latestVersionCode?.let { it < 0 } == true -> AppUpdateStatus.INVALID_CONFIG
    // A latest code below the minimum is contradictory, e.g. minimum 7 with latest 5.
    minimumVersionCode != null && latestVersionCode != null &&
        latestVersionCode < minimumVersionCode -> AppUpdateStatus.INVALID_CONFIG
    // With minimum 7 and latest 9: installed 5 gives MANDATORY, 8 gives OPTIONAL, and 9 gives
    // CURRENT.
    minimumVersionCode != null && installedVersionCode < minimumVersionCode ->
        AppUpdateStatus.MANDATORY
    latestVersionCode != null && installedVersionCode < latestVersionCode ->
        AppUpdateStatus.OPTIONAL
    else -> AppUpdateStatus.CURRENT
}

fun evaluateUpdatePolicy(
    installedVersionCode: Int,
    minimumVersionCode: Int?,
    latestVersionCode: Int?,
    updateEnabled: Boolean,
    downloadUrl: String?,
    allowedHosts: Set<String>,
): AppUpdateDecision {
    val snapshotStatus = evaluateUpdateState(installedVersionCode, minimumVersionCode, latestVersionCode)
    if (snapshotStatus == AppUpdateStatus.INVALID_CONFIG) {
        return AppUpdateDecision(AppUpdateStatus.INVALID_CONFIG)
    }
    // Enabling updates without a latest code is rejected even when the minimum alone would force
    // an update.
    if (updateEnabled && latestVersionCode == null) {
        return AppUpdateDecision(AppUpdateStatus.INVALID_CONFIG)
    }

    val effectiveStatus = when (snapshotStatus) {
        AppUpdateStatus.MANDATORY -> AppUpdateStatus.MANDATORY
        // updateEnabled gates only optional updates; a mandatory one stays mandatory when it is
        // false.
        AppUpdateStatus.OPTIONAL -> if (updateEnabled) AppUpdateStatus.OPTIONAL else AppUpdateStatus.CURRENT
        // INVALID_CONFIG has already returned above and is listed only so the when is exhaustive.
        AppUpdateStatus.CURRENT,
        AppUpdateStatus.INVALID_CONFIG -> AppUpdateStatus.CURRENT
    }
    if (effectiveStatus == AppUpdateStatus.CURRENT) {
        return AppUpdateDecision(AppUpdateStatus.CURRENT)
    }

    // A required or offered update without an acceptable URL becomes INVALID_CONFIG, so the
    // overlay shows no dialog rather than a dead button.
    val safeDownloadUrl = validateExternalUpdateUrl(downloadUrl, allowedHosts)
        ?: return AppUpdateDecision(AppUpdateStatus.INVALID_CONFIG)
    return AppUpdateDecision(effectiveStatus, safeDownloadUrl)
}

// Accepts only absolute https URLs on the default port whose host is in the allow-list.
fun validateExternalUpdateUrl(
    rawUrl: String?,
    allowedHosts: Set<String>,
): String? {
    // Inputs that are blank or longer than 2048 chars are refused before any parsing.
    if (rawUrl.isNullOrBlank() || rawUrl.length > 2048) return null
    // Embedded whitespace or control characters are rejected outright rather than left to the URI
    // parser.
    if (rawUrl.any { it.isWhitespace() || it.isISOControl() }) return null

    // Allow-list entries that fail normalization are dropped; if none survive, every URL is
    // refused.
    val normalizedAllowedHosts = allowedHosts
        .mapNotNull { host -> normalizeUpdateHost(host) }
        .toSet()
    if (normalizedAllowedHosts.isEmpty()) {
        return null
    }

    return runCatching {
        val url = URI(rawUrl)
        // runCatching is inline, so this return exits the whole function with null; an opaque URI
        // or one with no parsable server authority has no host.
        val host = url.host ?: return null
        // Port -1 means no port was written, so only an implicit or an explicit 443 passes.
        if (!url.isAbsolute ||
            !url.scheme.equals("https", ignoreCase = true) ||
            url.rawUserInfo != null ||
            host.endsWith('.') ||
            (url.port != -1 && url.port != 443)
        ) {
            return null
        }

        val normalizedHost = normalizeUpdateHost(host) ?: return null
        if (normalizedHost !in normalizedAllowedHosts) return null
        // URISyntaxException from the constructor ends up as null through getOrNull.
        url.toASCIIString()
    }.getOrNull()
}

// Converts to lower-case ASCII (punycode) and rejects anything that is not a plain DNS name.
private fun normalizeUpdateHost(rawHost: String): String? = runCatching {
    // IDN.toASCII throws on malformed labels, which runCatching turns into null.
    IDN.toASCII(rawHost.trim())
        .lowercase(Locale.ROOT)
        .takeIf(HOST_PATTERN::matches)
}.getOrNull()

@Composable
fun AppVersionPolicyOverlay(
    appConfig: AppConfig,
    currentVersionCode: Int,
) {
    val profile = ClientProfile.COMPILED
    val context = LocalContext.current
    // Recomputed on every recomposition, so the dialog follows the latest appConfig directly.
    val policyDecision = evaluateUpdatePolicy(
        installedVersionCode = currentVersionCode,
        minimumVersionCode = appConfig.minimumVersion,
        latestVersionCode = appConfig.latestVersion,
        updateEnabled = appConfig.updateEnabled,
        downloadUrl = appConfig.downloadUrl,
        allowedHosts = profile.allowedUpdateHosts,
    )
    // Keys reset the dismissal whenever the revision, latest code or URL changes, so a new offer
    // reappears; otherwise the flag survives recreation.
    val optionalDismissed = rememberSaveable(
        appConfig.revision,
        appConfig.latestVersion,
        appConfig.downloadUrl,
    ) { mutableStateOf(false) }
    // A new revision or URL clears a stale open error.
    val openError = rememberSaveable(
        appConfig.revision,
        appConfig.downloadUrl,
    ) { mutableStateOf(false) }

    // Keyed effect logs once per status and revision instead of on every recomposition.
    LaunchedEffect(policyDecision.status, appConfig.revision) {
        if (policyDecision.status == AppUpdateStatus.INVALID_CONFIG) {
            Log.w("ExternalUpdates", "Remote update configuration rejected safely.")
        }
    }

    // Fallback chain, e.g. no latestVersionName but latestVersion 12 gives "code 12".
    val versionName = appConfig.latestVersionName
        ?: appConfig.latestVersion?.let { "code $it" }
        ?: appConfig.minimumVersion?.let { "code $it" }
        ?: "No disponible"
    val releaseNotes = appConfig.releaseNotes?.takeIf(String::isNotBlank)
    val detail = buildString {
        append("Versión instalada: 0.1.0 ($currentVersionCode)")
        append("\nVersión disponible: $versionName")
        if (releaseNotes != null) {
            append("\n\n")
            append(releaseNotes)
        }
        if (openError.value) {
            append("\n\nNo se pudo abrir la página de actualización.")
        }
    }

    // Re-validates the URL at click time and flags an error if it cannot be opened.
    fun openUpdatePage() {
        // Cleared first, so a successful retry hides the earlier error message.
        openError.value = false
        val safeUrl = validateExternalUpdateUrl(appConfig.downloadUrl, profile.allowedUpdateHosts)
        if (safeUrl == null) {
            openError.value = true
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // startActivity can throw, for instance when no activity handles the intent; that only
        // sets the error flag.
        runCatching { context.startActivity(intent) }
            .onFailure { openError.value = true }
    }

    when (policyDecision.status) {
        AppUpdateStatus.MANDATORY -> {
            // The empty onDismissRequest keeps the mandatory dialog up on back press or an outside
            // tap.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = ::openUpdatePage) { Text("Actualizar") }
                },
                title = { Text("Actualización obligatoria") },
                text = { Text("Hay una nueva versión de ${profile.appName} necesaria para continuar.\n\n$detail") },
            )
        }
        AppUpdateStatus.OPTIONAL -> {
            if (!optionalDismissed.value) {
                AlertDialog(
                    onDismissRequest = { optionalDismissed.value = true },
                    confirmButton = {
                        TextButton(onClick = ::openUpdatePage) { Text("Actualizar") }
                    },
                    dismissButton = {
                        TextButton(onClick = { optionalDismissed.value = true }) { Text("Ahora no") }
                    },
                    title = { Text("Actualización disponible") },
                    text = { Text("Hay una nueva versión de ${profile.appName} disponible.\n\n$detail") },
                )
            }
        }
        // No dialog is drawn; an invalid config is only logged.
        AppUpdateStatus.CURRENT,
        AppUpdateStatus.INVALID_CONFIG -> Unit
    }
}
