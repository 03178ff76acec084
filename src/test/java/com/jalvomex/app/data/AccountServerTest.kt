/*
 * Runs the account repository and the access coordinator against the replacement API server under
 * Robolectric. The rule starts a new server for each test and points the base-URL setting at it.
 * Each test then reads results through the repository's snapshot after a refresh.
 */
package com.jalvomex.app.data

import com.jalvomex.app.StubServerRule
import com.jalvomex.app.core.access.ChannelAccessCoordinator
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.access.ChannelAccessReason
import com.jalvomex.app.core.access.ChannelOpenResult
import com.jalvomex.app.data.account.AccountLocalStore
import com.jalvomex.app.data.account.PackageRequestStatus
import com.jalvomex.app.data.account.ProfileInput
import com.jalvomex.app.data.remote.CatalogNetworkFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountServerTest {
    @get:Rule
    val api = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * lazy delays creating the repository until a test body first uses it. By then the rule has
     * started the server and set the base-URL property.
     */
    private val account by lazy { CatalogNetworkFactory.createAccountRepository(context) }

    @Test
    fun anInstallationRegistersAndRecoversItsTokenAfterA401() = runBlocking {
        // The first refresh registers this installation and stores its token.
        assertTrue(account.refresh().isSuccess)
        val store = AccountLocalStore(context)
        val first = store.token()
        // After registering, the snapshot lists exactly one device.
        assertEquals(1, account.snapshot.value.devices.size)

        // A token the server no longer knows is replaced by re-registering with the recovery proof.
        store.saveToken("revoked")
        // The refresh still succeeds with the revoked token, and the store then holds a token that
        // is neither the revoked one nor the first one.
        assertTrue(account.refresh().isSuccess)
        assertNotEquals("revoked", store.token())
        assertNotEquals(first, store.token())
        assertNull(account.snapshot.value.error)
        // After recovery there is still a single device, and it is marked current.
        assertTrue(account.snapshot.value.devices.single().isCurrent)
    }

    @Test
    fun aSavedProfileComesBackOnRefresh() = runBlocking {
        // A new installation starts with no saved profile.
        account.refresh()
        assertNull(account.snapshot.value.profile)
        // The surrounding spaces and the empty email are sent as typed. The checks below show how
        // the server stores them.
        assertTrue(account.saveProfile(ProfileInput(" Ana Pérez ", "+53 51234567", "", "country-cu")).isSuccess)
        // A blank name is refused by the server, with the message for a 400.
        assertEquals(
            "Revisa los datos e inténtalo nuevamente.",
            account.saveProfile(ProfileInput(" ", null, null, null)).exceptionOrNull()?.message,
        )

        // A new repository instance has no cached state, so the profile it reads must come back
        // from the server.
        val fresh = CatalogNetworkFactory.createAccountRepository(context)
        assertTrue(fresh.refresh().isSuccess)
        val profile = fresh.snapshot.value.profile!!
        // The name comes back trimmed.
        assertEquals("Ana Pérez", profile.fullName)
        // The empty email comes back as null.
        assertNull(profile.email)
        // The country name is resolved from the saved country id.
        assertEquals("Cuba", profile.countryName)
    }

    @Test
    fun aPackageRequestShowsAsPendingOnce() = runBlocking {
        // Repeating a request with the same key gives back the same result instead of a second
        // request.
        val first = account.requestPackage("variant-caribe-30", "request-1").getOrThrow()
        assertEquals(first, account.requestPackage("variant-caribe-30", "request-1").getOrThrow())
        // An unknown variant fails with the message for an unavailable item.
        assertEquals(
            "El elemento seleccionado ya no está disponible.",
            account.requestPackage("variant-gone", "request-2").exceptionOrNull()?.message,
        )

        assertTrue(account.refresh().isSuccess)
        // The repeated request shows up only once, with the package name and price taken from the
        // server.
        val request = account.snapshot.value.requests.single()
        assertEquals(PackageRequestStatus.PENDING, request.status)
        assertEquals("Caribe Total", request.packageName)
        assertEquals("6.50", request.price)
    }

    @Test
    fun unpaidEntitlementsBlockAPackageChannelAndAllowAFreeOne() = runBlocking {
        // The coordinator looks up channels in the catalog repository and takes entitlements from
        // the account snapshot. refreshEntitlements lets it reload them when it needs to.
        val catalog = CatalogNetworkFactory.createRepository(context)
        val coordinator = ChannelAccessCoordinator(
            repository = catalog,
            evaluator = ChannelAccessEvaluator { channelId -> account.snapshot.value.entitlements[channelId] },
            refreshEntitlements = account::refreshEntitlements,
        )

        // A free channel is allowed with no activations.
        assertEquals(ChannelOpenResult.Allowed("channel-brisa-noticias"), coordinator.evaluate("channel-brisa-noticias", emptyList()))
        // The cast throws if the result is anything other than Blocked.
        val blocked = coordinator.evaluate("channel-telenovela-mar", emptyList()) as ChannelOpenResult.Blocked
        assertEquals(ChannelAccessReason.NO_ACTIVE_ENTITLEMENT, blocked.decision.reason)
        // The blocked decision names the one package that would unlock the channel.
        assertEquals(listOf("package-caribe"), blocked.decision.requiredPackages.map { it.id })
        // A channel id the catalog does not return gives NotFound.
        assertEquals(ChannelOpenResult.NotFound, coordinator.evaluate("channel-pantalla-grande", emptyList()))
    }
}
