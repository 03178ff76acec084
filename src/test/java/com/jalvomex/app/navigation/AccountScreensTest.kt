/*
 * Launches the whole app through AppTestBase against the stub server and finds every control by
 * its visible Spanish text or field label. One test requests a package, which needs a saved
 * profile first, and checks the request stays pending. Others check profile phone validation, a
 * refused activation code, the update dialog driven by the server config, the design-system screen
 * and bottom-bar tab switching.
 */
package com.jalvomex.app.navigation

import com.jalvomex.app.AppTestBase
import com.jalvomex.app.ComposeTree.click
import com.jalvomex.app.ComposeTree.isEnabled
import com.jalvomex.app.ComposeTree.settle
import com.jalvomex.app.ComposeTree.type
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountScreensTest : AppTestBase() {
    @Test
    fun aPackageRequestAsksForTheProfileFirstThenShowsPending() {
        launch()
        click("Paquetes")
        seen("Deportes Plus")
        assertFalse(onScreen("Pantalla TV"))
        click("Novelas y pelota de la isla.")
        seen("Canales incluidos")
        // The detail screen refreshes the account on entry; a user takes longer than that to ask.
        settle()
        // The variant's label joins its name, price and currency.
        click("Mensual, 6.50 USD")
        click("Solicitar paquete")
        // The stub has no profile for a new installation and answers 404 NO_PROFILE, so the
        // request first opens the profile dialog.
        seen("Completa tu perfil")
        type("Nombre", "Ana Pérez")
        type("Teléfono", "+53 51234567")
        click("GUARDAR")
        seen("Confirmar solicitud")
        click("CONFIRMAR")
        // The stub never approves a request, so its status stays PENDING.
        seen("Tu solicitud está pendiente de aprobación.")
        assertTrue(onScreen("PENDIENTE"))

        click("VOLVER")
        seen("Deportes Plus")
        // The pending badge also shows on the package list after going back.
        seen("PENDIENTE")
    }

    @Test
    fun theProfileDialogRefusesAnIncompletePhoneAndSavesAValidProfile() {
        launch()
        click("Mi cuenta")
        click("COMPLETAR PERFIL")
        type("Nombre", "Luis Gómez")
        type("Teléfono", "+53 5123")
        // While the number is too short, the hint shows and saving stays disabled.
        seen("Completa el número internacional.")
        assertFalse(isEnabled("GUARDAR"))

        type("Teléfono", "+53 51234567")
        // Once the number is complete, the dialog shows its country, Cuba for this number.
        seen("Cuba")
        assertTrue(isEnabled("GUARDAR"))
        click("GUARDAR")
        seen("EDITAR PERFIL")
        assertTrue(onScreen("Luis Gómez") && onScreen("+53 51234567 · Cuba"))
    }

    @Test
    fun activationKeepsItsButtonOffUntilACodeAndShowsTheRefusal() {
        launch()
        click("Mi cuenta")
        click("ACTIVAR CÓDIGO")
        seen("ACTIVAR")
        assertFalse(isEnabled("ACTIVAR"))
        type("Código de activación", "LTV-AAAA-BBBB-CCCC")
        assertTrue(isEnabled("ACTIVAR"))
        click("ACTIVAR")
        // The stub refuses every code, the screen shows this message, and the button turns back on
        // for another try.
        seen("Revisa el código e inténtalo nuevamente.")
        assertTrue(isEnabled("ACTIVAR"))
    }

    @Test
    fun theConfigsUpdatePolicyShowsItsDialog() {
        @Suppress("UNCHECKED_CAST")
        api.server.data["config"] = (api.server.data["config"] as Map<String, Any?>) + mapOf(
            "latestVersion" to 101, "updateEnabled" to true, "latestVersionName" to "0.2.0",
            "downloadUrl" to "https://mobile-sonrisas.invalid/sonrisas.apk",
        )
        launch()
        seen("Actualización disponible")
        click("Ahora no")
        assertFalse(onScreen("Actualización disponible"))
    }

    @Test
    fun theDesignSystemOpensFromMiCuenta() {
        launch()
        click("Mi cuenta")
        click("SISTEMA VISUAL (DESARROLLO)")
        seen("Design System")
        // The preview has no bottom bar.
        assertFalse(onScreen("Inicio"))
    }

    @Test
    fun theBottomBarSwitchesTabs() {
        launch()
        click("Explorar")
        seen("Buscar canales")
        click("Favoritos")
        assertFalse(onScreen("Buscar canales"))
        click("Paquetes")
        seen("Deportes Plus")
        click("Mi cuenta")
        seen("Mi perfil")
        click("Inicio")
        // The home count returns to all six mobile channels.
        seen("6 canales")
        assertFalse(onScreen("Mi perfil"))
    }
}
