package com.jalvomex.app

import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Launches MainActivity against the replacement server on a screen tall enough for every list row
 * to compose, and destroys it after the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
abstract class AppTestBase {
    @get:Rule
    val api = StubServerRule()

    /**
     * Starts the app and waits until the home screen lists the server's catalog and the start-up
     * account refresh is over, as it is by the time a user acts.
     */
    protected fun launch() {
        ComposeTree.launch(MainActivity::class.java)
        ComposeTree.awaitUntil { ComposeTree.find("6 canales") != null }
        ComposeTree.settle()
    }

    protected fun seen(text: String) = ComposeTree.awaitUntil { ComposeTree.find(text) != null }

    protected fun onScreen(text: String) = ComposeTree.find(text) != null

    @After
    fun closeApp() = ComposeTree.closeAll()
}
