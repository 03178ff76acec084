package com.jalvomex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import com.jalvomex.stubs.StubApiServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as its users run it here: the replacement API server from stubs/, the app pointed
 * at it through the base-URL setting, MainActivity launched under Robolectric. Once the home
 * screen shows the server's catalog it prints the texts on screen and writes target/app-start.png.
 * Not part of the default test run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppStart {
    @get:Rule
    val api = StubServerRule()

    @Test
    fun start() {
        val activity = ComposeTree.launch(MainActivity::class.java)
        ComposeTree.awaitUntil { ComposeTree.find("6 canales") != null }
        println("Replacement API server: ${api.server.baseUrl}")
        println("On screen:")
        ComposeTree.texts().forEach { println("  $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/app-start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        ComposeTree.closeAll()
    }
}
