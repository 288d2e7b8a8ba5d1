/*
 * Checks the splash screen's ad-driven flow: the wait drops from 10 to 2 once the start ad has
 * loaded, the ad is shown and used up, and home opens. A second splash in the same process
 * finishes without opening home again.
 */
package com.ixtebex.solmelix.ui

import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.ui.AppHost.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Before
    fun setUp() {
        AppHost.start()
        // Fixed starting values for the stored firstLaunch flag and the mainLaunched flag, which
        // every test here assumes.
        SpeedSpUtils.spSave("firstLaunch", false)
        SpeedSplashActivity.mainLaunched = true
    }

    @After
    fun tearDown() = AppHost.stop()

    @Test
    fun splashShortensAfterAdsSettleShowsStartAdThenHomeOncePerProcess() {
        val splash = AppHost.open(SpeedSplashActivity::class.java)
        assertEquals(10, splash.delayLong.value)
        assertTrue(AppHost.until { SpeedAds.adsMap["start"]?.isLoaded() == true })
        val startAd = SpeedAds.adsMap["start"]!!

        assertNotNull(AppHost.started(MainActivity::class.java))
        assertEquals(2, splash.delayLong.value)
        // The loaded start ad has been consumed, leaving its ad field null.
        assertNull(startAd.ad)
        assertTrue(splash.isFinishing)
        assertFalse(SpeedSpUtils.sp.getBoolean("First_Main", true))

        val again = AppHost.open(SpeedSplashActivity::class.java)
        assertTrue(AppHost.until { again.isFinishing })
        // Waits up to 500 ms to confirm that no second home launch happens.
        assertNull(AppHost.started(MainActivity::class.java, 500))
    }
}
