/*
 * Checks the first-launch consent screen that splash opens. Agreeing stores firstLaunch as false
 * and starts splash again. Tapping the policy link or closing the page leaves firstLaunch at its
 * default of true. The screen is built with Compose, so tests find semantics nodes through the
 * Compose helper and either click them or inject raw touches.
 */
package com.ixtebex.solmelix.ui

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.solmelix.ui.AppHost.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Compose

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @Before
    fun setUp() = AppHost.start()

    @After
    fun tearDown() = AppHost.stop()

    private fun consent(): SpeedFirstAct {
        // Splash must start the consent screen within 1000, and that started intent is used to
        // build it.
        AppHost.open(SpeedSplashActivity::class.java)
        return AppHost.open(SpeedFirstAct::class.java, AppHost.started(SpeedFirstAct::class.java, 1000)!!)
    }

    /**
     * The policy link is a span inside one text node with no click semantics of its own, so a real
     * touch at its on-screen position is needed.
     */
    private fun tapPolicyLink(act: SpeedFirstAct) {
        val node = Compose.nodes(act).first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.contains("<Privacy Policy>") }
        }
        val layouts = ArrayList<TextLayoutResult>()
        // The action fills the list with the node's text layout, which gives glyph boxes relative
        // to the node.
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        val text = layouts[0].layoutInput.text.text
        // Adding 8 to the start of the 16-character "<Privacy Policy>" targets a character in its
        // middle. Adding the node's window position turns the box centre into coordinates that
        // decorView accepts.
        val at = node.positionInWindow + layouts[0].getBoundingBox(text.indexOf("<Privacy Policy>") + 8).center
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            act.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.x, at.y, 0))
        }
        AppHost.idle()
    }

    @Test
    fun agreeSavesConsentAndOpensSplash() {
        val act = consent()
        Compose.click(act) { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
        assertFalse(SpeedSpUtils.sp.getBoolean("firstLaunch", true))
        assertEquals(SpeedSplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun policyLinkOpensBrowserAndCloseKeepsConsentUnsaved() {
        val act = consent()
        tapPolicyLink(act)
        // The first tap starts nothing; only after AppHost.browser() does the same tap start an
        // https ACTION_VIEW.
        assertNull(shadowOf(app).nextStartedActivity)
        AppHost.browser()
        tapPolicyLink(act)
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https", view.data!!.scheme)

        // Closing finishes the screen without starting anything and without writing firstLaunch.
        Compose.click(act) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Close Page") == true }
        assertTrue(act.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(SpeedSpUtils.sp.getBoolean("firstLaunch", true))
    }
}
