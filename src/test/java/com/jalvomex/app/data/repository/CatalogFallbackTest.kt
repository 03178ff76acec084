/*
 * Points the network repository at a loopback port with no listener, through the base-URL system
 * property, and checks what happens when it cannot reach the server. A forced refresh must fail,
 * the source flag must read MOCK_FALLBACK, and the channels must equal those of a fresh
 * MockCatalogRepository. The property is set before createRepository and cleared in @After, so it
 * does not leak into later tests in the same JVM.
 */
package com.jalvomex.app.data.repository

import org.robolectric.RuntimeEnvironment
import com.jalvomex.app.data.remote.ApiConfig
import com.jalvomex.app.data.remote.CatalogNetworkFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogFallbackTest {
    @After
    fun clearBaseUrl() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
    }

    @Test
    fun unreachableServerServesTheBuiltInCatalogAndSaysSo() = runBlocking {
        // Nothing listens on the discard port, so every call is refused at connect time.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:9/api/v1/")
        val repository = CatalogNetworkFactory.createRepository(RuntimeEnvironment.getApplication())

        assertFalse(repository.refresh(force = true))
        assertEquals(CatalogSource.MOCK_FALLBACK, repository.catalogSource.first())
        assertEquals(MockCatalogRepository().getChannels(), repository.getChannels())
        // With no server config loaded, the brand name comes from the built-in config.
        assertEquals("Sonrisas", repository.appConfigState.first().brandName)
    }
}
