/*
 * Builds the installation registration body from build constants and the system configuration,
 * reading them afresh on every call and keeping no state; a blank or missing manufacturer or model
 * becomes null rather than an empty string.
 */
package com.jalvomex.app.data.account

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.jalvomex.app.BuildConfig

object AndroidDeviceMetadata {

  fun body(installationId: String, recoveryProof: String? = null): RegisterInstallationBody =
    RegisterInstallationBody(
      installationId = installationId,
      recoveryProof = recoveryProof,
      manufacturer = Build.MANUFACTURER?.trim()?.takeIf { it.isNotBlank() },
      model = Build.MODEL?.trim()?.takeIf { it.isNotBlank() },
      deviceType = detectType(),
      clientPlatform = normalizedClientPlatform(BuildConfig.CLIENT_PLATFORM),
      osVersion = Build.VERSION.RELEASE,
      osApiLevel = Build.VERSION.SDK_INT,
      appVersion = BuildConfig.VERSION_NAME,
      appBuild = BuildConfig.VERSION_CODE,
    )

  private fun detectType(): String {
    val configuration = Resources.getSystem().configuration
    // Masking keeps only the UI type bits, so night-mode bits also stored in uiMode can't hide a
    // television.
    val uiMode = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
    if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION) return "ANDROID_TV"
    // A smallest width of 600dp or more counts as a tablet, while 599dp stays a phone.
    if (configuration.smallestScreenWidthDp >= 600) return "TABLET"
    return "PHONE"
  }
}
