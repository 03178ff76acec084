package com.jalvomex.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Reads and drives the Compose UI of every window (activity, dialogs, sheets) through the merged
 * semantics tree, since compose ui-test is not available here.
 */
object ComposeTree {
    private val launched = mutableListOf<ActivityController<*>>()

    /** Starts [activity]; [closeAll] ends it. */
    fun <T : Activity> launch(activity: Class<T>): T =
        Robolectric.buildActivity(activity).setup().also { launched += it }.get()

    /** Destroys and restores what [launch] started from its saved state, as a rotation does. */
    fun recreate() = launched.forEach { it.recreate() }

    /**
     * Destroys what [launch] started, then keeps the main looper running for a while so that the
     * calls still in flight finish and the frame last asked for passes. The looper is emptied when
     * the test ends: a coroutine left waiting on it would keep its locks, and a frame left pending
     * would stall the Compose UI of every later test.
     */
    fun closeAll() {
        launched.forEach { it.pause().stop().destroy() }
        launched.clear()
        settle()
    }

    /** Keeps the main looper running for [millis] of real time, as the network answers. */
    fun settle(millis: Long = 1_000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * Runs the main looper a little, moving its clock on so frames and delays come due, then lays
     * the windows out, as a frame would: lazy lists compose their rows while they are measured.
     */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        roots().forEach { it.measureAndLayoutForTest() }
    }

    /** Lets the main looper run, and the network answer, until [condition] holds. */
    fun awaitUntil(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out; on screen: ${texts()}")
            idle()
            Thread.sleep(5)
        }
    }

    fun nodes(): List<SemanticsNode> = roots().flatMap { root ->
        generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
    }

    fun texts(): List<String> = nodes().flatMap { node -> node.texts() + listOfNotNull(node.description()) }

    fun find(text: String): SemanticsNode? = nodes().lastOrNull { text in it.texts() || it.description() == text }

    fun click(text: String) {
        val node = find(text) ?: fail("No \"$text\" on screen: ${texts()}") as Nothing
        val action = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: fail("\"$text\" is not clickable") as Nothing
        action()
        idle()
    }

    fun type(label: String, value: String) {
        val node = nodes().lastOrNull { label in it.texts() && it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: fail("No field \"$label\": ${texts()}") as Nothing
        node.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        idle()
    }

    fun isEnabled(text: String): Boolean =
        (find(text) ?: fail("No \"$text\" on screen: ${texts()}") as Nothing).config.getOrNull(SemanticsProperties.Disabled) == null

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun SemanticsNode.description(): String? = config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<ViewRootForTest> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it.isShown }.flatMap(::composeViews)
    }

    private fun composeViews(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
