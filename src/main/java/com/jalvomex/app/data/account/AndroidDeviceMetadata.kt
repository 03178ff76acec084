package com.jalvomex.app.data.account

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

object AndroidDeviceMetadata {

  fun body(installationId: String, recoveryProof: String? = null): RegisterInstallationBody =
    RegisterInstallationBody(
      installationId = installationId,
      recoveryProof = recoveryProof,
      manufacturer = Build.MANUFACTURER?.trim()?.takeIf { it.isNotBlank() },
      model = Build.MODEL?.trim()?.takeIf { it.isNotBlank() },
      deviceType = detectType(),
      clientPlatform = normalizedClientPlatform("MOBILE"),
      osVersion = Build.VERSION.RELEASE,
      osApiLevel = Build.VERSION.SDK_INT,
      appVersion = "0.1.0",
      appBuild = 100,
    )

  private fun detectType(): String {
    val cfg = Resources.getSystem().configuration
    // uiMode also carries night-mode bits, so only the type bits are compared; without the mask a
    // TV in night mode would not match.
    val uiMode = cfg.uiMode and Configuration.UI_MODE_TYPE_MASK
    if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION) return "ANDROID_TV"
    // Smallest width ignores orientation, so a 600dp device counts as TABLET whether rotated or
    // not.
    if (cfg.smallestScreenWidthDp >= 600) return "TABLET"
    return "PHONE"
  }
}
