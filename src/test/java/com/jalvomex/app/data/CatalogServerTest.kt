/*
 * Loads the catalog through the network repository from the rule's stub server and checks that
 * each part arrives in the expected shape and order. After a forced refresh it reads channels,
 * packages, banners and countries. It then checks that the app config held in memory equals what
 * DataStoreAppConfigPersistence reads back, which shows that the refresh also stored the config.
 */
package com.jalvomex.app.data

import com.jalvomex.app.StubServerRule
import com.jalvomex.app.data.config.DataStoreAppConfigPersistence
import com.jalvomex.app.data.remote.CatalogNetworkFactory
import com.jalvomex.app.data.repository.CatalogSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CatalogServerTest {
    @get:Rule
    val api = StubServerRule()

    @Test
    fun theCatalogLoadsFromTheServer() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val repository = CatalogNetworkFactory.createRepository(context)

        // A forced refresh that reaches the server returns true, and the source flow then reports
        // REMOTE instead of the built-in fallback.
        assertTrue(repository.refresh(force = true))
        assertEquals(CatalogSource.REMOTE, repository.catalogSource.first())
        // Six mobile channels come in pages of three, in server order; the TV-only one is left out.
        val channels = repository.getChannels()
        assertEquals(
            listOf("Brisa Noticias", "Sol Familia", "Gol Directo", "Ring Central", "Telenovela Mar", "Pelota Cubana"),
            channels.map { it.name },
        )
        // The logo URL resolves under the stub server's root, as the stream URLs do.
        assertEquals("${api.server.root}media/logos/sol-familia.png", channels[1].logoUrl)
        val caribe = repository.getPackages().first { it.id == "package-caribe" }
        // Package channel ids keep the order the package lists them in, not the channels'
        // sortOrder.
        assertEquals(listOf("channel-telenovela-mar", "channel-pelota-cubana", "channel-brisa-noticias"), caribe.channelIds)
        // The second variant has no name, and that null must survive into the domain model rather
        // than becoming a default.
        assertEquals(listOf("Mensual", null), caribe.variants.map { it.name })
        // The list of action types only supplies the count of four banners.
        assertEquals(listOf("PACKAGE", "CHANNEL", "EXTERNAL_URL", "EXPLORE").size, repository.getBanners().size)
        assertEquals("package-caribe", repository.getBanners().first().actionTarget)
        assertEquals(3, repository.getCountries().size)

        val config = repository.appConfigState.first()
        assertEquals(2, config.revision)
        assertEquals("ventas@sonrisas.example", config.salesEmail)
        // A fresh persistence object reads the same config from storage, so the refresh must have
        // written it there.
        assertEquals(config, DataStoreAppConfigPersistence(context).read())
    }
}
