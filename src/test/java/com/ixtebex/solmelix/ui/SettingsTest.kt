/*
 * Drives the settings and feedback screens under Robolectric and checks what each tap launches or
 * shows. Activities are opened through AppHost, and Compose nodes on the activity are tapped
 * through Compose. Nodes inside a popup dialog window are reached by the dialog helper, which
 * rebuilds its node list on every call so each read sees the dialog as it is at that moment. The
 * feedback test moves the speed.server system property between a failing address and the local
 * Backend to force the retry path.
 */
package com.ixtebex.solmelix.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.Backend
import com.ixtebex.solmelix.ui.AppHost.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.Compose

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() = AppHost.start()

    @After
    fun tearDown() {
        // Points speed.server back at a fresh Backend address before stopping, so a test that left
        // it on a failing address does not pass that on to the next test.
        System.setProperty("speed.server", Backend.start())
        AppHost.stop()
    }

    /** The Compose nodes of the dialog window shown last. */
    private fun dialog(): List<SemanticsNode> {
        // Depth-first search for the first view in the dialog's tree that is a Compose root; it
        // yields null when the tree holds none, and the !! below then throws.
        fun root(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val all = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { all.add(n); n.children.forEach(::walk) }
        // Returns an empty list when no dialog was shown or the latest one has been dismissed,
        // which is how the test checks that the rating dialog closed; nodes are collected parent
        // before children.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { walk(root(it.window!!.decorView)!!.semanticsOwner.rootSemanticsNode) }
        return all
    }

    /**
     * Throws NoSuchElementException when no clickable node matches, so a missing button fails the
     * test at the click itself.
     */
    private fun List<SemanticsNode>.click(match: (SemanticsNode) -> Boolean) =
        first { it.config.getOrNull(SemanticsActions.OnClick) != null && match(it) }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Text matches on any substring, while a content description must equal the given text
     * exactly.
     */
    private fun SemanticsNode.says(text: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.contains(text) } ||
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == text }

    @Test
    fun settingsRateShareFeedbackAndPrivacy() {
        // A zero animator duration scale makes animator-driven transitions end at once, so idling
        // is enough for dialogs to appear and close.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val act = AppHost.open(SettingActivity::class.java)
        AppHost.browser()
        AppHost.idle()
        // Drains the activities started while opening the screen, so each later
        // nextStartedActivity read sees only what the following tap launched.
        while (shadowOf(app).nextStartedActivity != null) continue
        Compose.clickText(act, "Rate us")
        AppHost.idle()
        assertEquals(5, dialog().count { it.says("star") })
        // Tapping the second of the five stars closes the dialog without launching anything.
        dialog().filter { it.says("star") }[1].config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.idle()
        assertTrue(dialog().isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
        Compose.clickText(act, "Rate us")
        AppHost.idle()
        // The fourth star instead opens the store details page for this app's own package name.
        dialog().filter { it.says("star") }[3].config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)

        Compose.clickText(act, "Share us")
        // With no activity able to take a text/plain send, sharing only shows a toast.
        assertEquals("Can't Share", ShadowToast.getTextOfLatestToast())
        val sharer = ComponentName("org.example.share", "org.example.share.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(sharer)
        shadowOf(app.packageManager).addIntentFilterForActivity(sharer,
            IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        Compose.clickText(act, "Share us")
        // The started intent carries the actual share intent in EXTRA_INTENT rather than being the
        // send itself.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)

        Compose.clickText(act, "Feedback")
        assertEquals(FeedbackAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        Compose.clickText(act, "Privacy Policy")
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun feedbackNeedsTypeSendsAndRetriesAfterFailure() {
        // Clears recorded requests so the single /feedback request asserted below can only come
        // from this test.
        Backend.clear()
        val act = AppHost.open(FeedbackAct::class.java)
        Compose.clickText(act, "Send")
        // Sending without a chosen feedback type is refused with a toast.
        assertEquals("Please Select Feedback Type", ShadowToast.getTextOfLatestToast())
        Compose.clickText(act, "Slow speed")
        // The first node with a SetText action is the feedback body field; its text is set
        // directly rather than typed.
        Compose.nodes(act).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Pages load slowly"))
        AppHost.idle()

        // An address where the send fails, so the first attempt ends in the Retry dialog.
        System.setProperty("speed.server", "http://127.0.0.1:9")
        Compose.clickText(act, "Send")
        // Polls for up to 10,000 ms for the Retry button to appear in the dialog.
        assertTrue(AppHost.until(10_000) { dialog().any { it.says("Retry") } })
        // Switching back to the live backend before Retry lets the second attempt succeed, and
        // only that attempt reaches Backend.
        System.setProperty("speed.server", Backend.start())
        dialog().click { it.says("Retry") }
        assertTrue(AppHost.until(10_000) { dialog().any { it.says("Successfully sent") } })
        // The chosen type label travels as newTitle and the typed body as newBody.
        val sent = Backend.requests("/feedback").single()
        assertEquals("Slow speed", sent["newTitle"].asString)
        assertEquals("Pages load slowly", sent["newBody"].asString)
        // Confirming the success dialog finishes the feedback activity.
        dialog().click { it.says("OK") }
        assertTrue(act.isFinishing)
    }
}
