/*
 * Drives LocalUserLibraryRepository over an in-memory Room database with a counter in place of a
 * clock, so every write gets a strictly higher timestamp and time order is deterministic.
 * storedRecentLimit is set to 3 so that five views are enough to show trimming.
 */
package com.jalvomex.app.data.repository

import androidx.room.Room
import com.jalvomex.app.data.local.LatinGoDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserLibraryRepositoryTest {
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LatinGoDatabase::class.java).build()
    /**
     * Each call to now returns the next integer, starting at 1, so two writes never share a time.
     */
    private var clock = 0L
    private val repository = LocalUserLibraryRepository(
        favoriteDao = database.favoriteDao(),
        recentChannelDao = database.recentChannelDao(),
        now = { ++clock },
        storedRecentLimit = 3,
    )

    @After
    fun close() = database.close()

    @Test
    fun favoritesToggleOnAndOff() = runBlocking {
        repository.toggleFavorite("ch-1")
        repository.addFavorite("ch-2")
        // The second add must not create a second row: after ch-1 is removed, the list holds a
        // single ch-2.
        repository.addFavorite("ch-2")
        assertTrue(repository.observeIsFavorite("ch-1").first())
        assertEquals(setOf("ch-1", "ch-2"), repository.observeFavoriteChannelIds().first().toSet())

        repository.toggleFavorite("ch-1")
        assertFalse(repository.observeIsFavorite("ch-1").first())
        assertEquals(listOf("ch-2"), repository.observeFavoriteChannelIds().first())
    }

    @Test
    fun recentsAreNewestFirstAndTrimmedToTheStoredLimit() = runBlocking {
        listOf("a", "b", "c", "a", "d").forEach { repository.markViewed(it) }
        // Trace: a, b, c, a and d get times 1 to 5, and the second view of a moves it to 4. Newest
        // first is d, a, c, b, and the stored limit of 3 drops b, so even a read limit of 10 gives
        // d, a, c.
        assertEquals(listOf("d", "a", "c"), repository.observeRecentChannelIds(limit = 10).first())
        // A smaller read limit cuts the same newest-first order further.
        assertEquals(listOf("d", "a"), repository.observeRecentChannelIds(limit = 2).first())
    }
}
