/*
 * Renders SharedCatalogBannerSlider in a Robolectric activity, first with no banners and then with
 * two. The banner list lives in mutableStateOf, so assigning it recomposes the same content
 * without another setContent call. Taps are caught by the onBannerAction lambda, which stores the
 * tapped banner for the final check.
 */
package com.jalvomex.app.feature.common

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalvomex.app.ComposeTree
import com.jalvomex.app.core.design.LatinGoTheme
import com.jalvomex.app.data.model.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerSliderTest {
    @After
    fun close() = ComposeTree.closeAll()

    @Test
    fun noBannersShowTheBrandAndATappedBannerRunsItsAction() {
        // The list is Compose state, which lets the later assignment update the slider already on
        // screen.
        var banners by mutableStateOf(emptyList<Banner>())
        var tapped: Banner? = null
        val activity = ComposeTree.launch(ComponentActivity::class.java)
        activity.setContent {
            LatinGoTheme {
                SharedCatalogBannerSlider(banners, brandName = "Marca Demo", currentIndex = 0, onCurrentIndexChange = {}, onBannerAction = { tapped = it })
            }
        }
        ComposeTree.awaitUntil { ComposeTree.find("Marca Demo") != null }
        // With no banners, the slider shows the brand name passed in together with this fixed
        // tagline.
        assertTrue("Televisión para disfrutar donde estés" in ComposeTree.texts())

        val channelBanner = Banner(id = "b", title = "Canal del día", subtitle = "", actionLabel = "VER CANAL", actionTarget = "channel-1")
        // The second banner has no action label or target, and tapping the first must report that
        // exact banner object.
        banners = listOf(channelBanner, Banner(id = "x", title = "Sin acción", subtitle = "", sortOrder = 1))
        ComposeTree.awaitUntil { ComposeTree.find("Canal del día") != null }
        ComposeTree.click("Canal del día")
        assertEquals(channelBanner, tapped)
    }
}
