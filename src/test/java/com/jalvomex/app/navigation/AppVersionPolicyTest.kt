/*
 * Checks evaluateUpdatePolicy and validateExternalUpdateUrl against the compiled client profile's
 * allowed update hosts. decide fixes the installed version at 100, with updates enabled and a
 * valid download URL by default, so each case changes only the inputs it names.
 */
package com.jalvomex.app.navigation

import com.jalvomex.app.core.config.ClientProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppVersionPolicyTest {
    private val hosts = ClientProfile.COMPILED.allowedUpdateHosts
    private val url = "https://mobile-sonrisas.invalid/app.apk"

    private fun decide(minimum: Int?, latest: Int?, enabled: Boolean = true, downloadUrl: String? = url) =
        evaluateUpdatePolicy(100, minimum, latest, enabled, downloadUrl, hosts)

    @Test
    fun theBuildsProfileAllowsItsOwnDownloadHost() {
        assertEquals("Sonrisas", ClientProfile.COMPILED.appName)
        // No minimum and a latest of 101 above the installed 100 give OPTIONAL with the URL.
        assertEquals(AppUpdateDecision(AppUpdateStatus.OPTIONAL, url), decide(minimum = null, latest = 101))
        // A minimum of 101 above the installed 100 makes the update MANDATORY even with updates
        // disabled.
        assertEquals(AppUpdateDecision(AppUpdateStatus.MANDATORY, url), decide(minimum = 101, latest = 102, enabled = false))
    }

    @Test
    fun updatesAreOfferedOnlyWhenEnabledAndConsistent() {
        // Updates are disabled and the minimum of 90 is already met, so nothing is offered.
        assertEquals(AppUpdateStatus.CURRENT, decide(minimum = 90, latest = 101, enabled = false).status)
        // A latest equal to the installed version means the app is current.
        assertEquals(AppUpdateStatus.CURRENT, decide(minimum = null, latest = 100).status)
        // A minimum above the latest version is inconsistent.
        assertEquals(AppUpdateStatus.INVALID_CONFIG, decide(minimum = 102, latest = 101).status)
        // With neither version given, the result is INVALID_CONFIG rather than CURRENT.
        assertEquals(AppUpdateStatus.INVALID_CONFIG, decide(minimum = null, latest = null).status)
        // A bad link turns any offer into INVALID_CONFIG, so no dialog can open it.
        assertEquals(AppUpdateStatus.INVALID_CONFIG, decide(minimum = null, latest = 101, downloadUrl = "https://evil.example/app.apk").status)
        // Plain http fails even on an allowed host.
        assertEquals(AppUpdateStatus.INVALID_CONFIG, decide(minimum = 101, latest = 101, downloadUrl = "http://mobile-sonrisas.invalid/a").status)
    }

    @Test
    fun downloadLinksMustBePlainHttpsOnAnAllowedHost() {
        // The host match ignores case, and the URL is returned exactly as given.
        assertEquals("https://Mobile-Sonrisas.invalid/app.apk", validateExternalUpdateUrl("https://Mobile-Sonrisas.invalid/app.apk", hosts))
        // User info before the host, an explicit port and a raw space each reject the link.
        assertNull(validateExternalUpdateUrl("https://user@mobile-sonrisas.invalid/app.apk", hosts))
        assertNull(validateExternalUpdateUrl("https://mobile-sonrisas.invalid:8443/app.apk", hosts))
        assertNull(validateExternalUpdateUrl("https://mobile-sonrisas.invalid/a b.apk", hosts))
        // An empty allowlist rejects every host.
        assertNull(validateExternalUpdateUrl(url, emptySet()))
    }
}
