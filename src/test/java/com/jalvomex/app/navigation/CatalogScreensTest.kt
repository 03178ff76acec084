/*
 * Drives the launched app's home filters, header refresh, explore search and drill-down, package
 * banner, blocked-channel sheet and favourites against the stub server's data, finding everything
 * by its visible text. ComposeTree.recreate checks that the explore search text and the country
 * drill-down survive activity recreation.
 */
package com.jalvomex.app.navigation

import com.jalvomex.app.AppTestBase
import com.jalvomex.app.ComposeTree
import com.jalvomex.app.ComposeTree.click
import com.jalvomex.app.ComposeTree.type
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CatalogScreensTest : AppTestBase() {
    @Test
    fun theHomeScreenListsTheCatalogAndItsFiltersNarrowIt() {
        launch()
        assertTrue(onScreen("Gol Directo") && onScreen("Pelota Cubana") && onScreen("Sol Familia"))
        assertFalse(onScreen("Pantalla Grande"))

        click("Gratis")
        // Of the six mobile channels, two are free.
        seen("2 canales")
        assertFalse(onScreen("Gol Directo"))
        click("Todos")
        seen("6 canales")
        click("País")
        seen("Elige un país")
        click("México")
        // Mexico narrows the list to two channels.
        seen("2 canales")
        assertTrue(onScreen("Ring Central") && onScreen("Sol Familia"))
        assertFalse(onScreen("Pelota Cubana"))
    }

    @Test
    fun theHeadersRefreshReloadsTheCatalogAtOnce() {
        launch()
        @Suppress("UNCHECKED_CAST")
        api.server.data["channels"] = (api.server.data["channels"] as List<Map<String, Any?>>).map {
            if (it["id"] == "channel-gol-directo") it + ("name" to "Gol Total") else it
        }
        // The header's refresh control is labelled with the app name.
        click("Actualizar Sonrisas")
        seen("Gol Total")
        assertFalse(onScreen("Gol Directo"))
    }

    @Test
    fun exploreSearchesSwitchesTabsAndDrillsDown() {
        launch()
        click("Explorar")
        seen("Buscar canales")
        type("Buscar canales", "gol")
        // A single result uses the singular label.
        seen("1 canal")
        assertTrue(onScreen("Gol Directo"))
        assertFalse(onScreen("Ring Central"))

        click("Países")
        seen("Buscar países")
        click("Cuba")
        // Picking Cuba drills into its channels and shows a back link to the country list.
        seen("‹ Países")
        type("Buscar canales", "pelota")
        seen("1 canal")
        // After recreation, the search text and the drill-down must still be in place.
        ComposeTree.recreate()
        seen("1 canal")
        assertTrue(onScreen("‹ Países") && onScreen("pelota"))
        type("pelota", "")
        // With the search cleared, all three Cuban channels show.
        seen("3 canales")
        assertTrue(onScreen("Telenovela Mar") && onScreen("Pelota Cubana"))
        click("‹ Países")
        seen("Colombia")

        click("Categorías")
        click("Deportes")
        // The Deportes category holds three channels.
        seen("3 canales")
        assertTrue(onScreen("Gol Directo") && onScreen("Ring Central") && onScreen("Pelota Cubana"))
    }

    @Test
    fun aPackageBannerOpensTheChannelListOfThatPackage() {
        launch()
        // The banners rotate, so the package one is tapped as soon as it shows.
        seen("Novelas y pelota en un solo paquete.")
        click("Caribe Total")
        // A PACKAGE banner opens that package's channel list.
        seen("3 canales disponibles")
        assertTrue(onScreen("Telenovela Mar") && onScreen("Pelota Cubana") && onScreen("VOLVER"))
        assertFalse(onScreen("Gol Directo"))
    }

    @Test
    fun aPaidChannelRaisesTheBlockedSheet() {
        launch()
        click("Telenovela Mar")
        seen("VER PAQUETES")
        assertTrue(onScreen("Este canal requiere un paquete activo.") && onScreen("Disponible en: Caribe Total"))
        click("VER PAQUETES")
        seen("Canales incluidos")
        // VER PAQUETES opens the package detail and closes the sheet.
        assertFalse(onScreen("VER PAQUETES"))
    }

    @Test
    fun favouritesListWhatTheHeadersHeartSaved() {
        launch()
        click("Sol Familia")
        // Opening a free channel brings up the player header with its favourite control.
        seen("Añadir a favoritos")
        click("Añadir a favoritos")
        seen("Quitar de favoritos")
        click("Favoritos")
        seen("Favorito")
        assertTrue(onScreen("Sol Familia"))
        assertFalse(onScreen("Gol Directo"))
    }
}
