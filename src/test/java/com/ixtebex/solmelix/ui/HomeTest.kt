/*
 * One long walk through the home screen: the forced VPN guide and its analytics event, and an
 * update dialog built from a patched config. It then covers the ad slot, the server label and
 * flag, the labels for each state, and the buttons that lead to other screens. State is pushed
 * straight into VpnStateManager.stateFlow, and the main looper is then idled so the screen's
 * observers run before the checks.
 */
package com.ixtebex.solmelix.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtebex.data.DialogInfo
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.ui.AppHost.app
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vpn.core.VpnStateManager

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() {
        AppHost.start()
        AppHost.unselect()
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
        FirebaseAnalytics.getLoggedEvents().clear()
    }

    @After
    fun tearDown() {
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
        AppHost.stop()
    }

    @Test
    fun homeShowsServerGuideUpdateAdAndStateAndItsButtonsOpenScreens() {
        // Swaps newResponse for a copy with an update dialog; its OK button then opens the store
        // page for the package named in it.
        val home = AppHost.home {
            ResponseBManger.newResponse = ResponseBManger.newResponse!!.copy(
                dialogXX = DialogInfo(false, 9, "body", "org.example.app", "New version"))
        }
        val b = home.binding
        assertEquals(View.VISIBLE, b.vpnButtonForceAnim.visibility)
        assertEquals(View.VISIBLE, b.maskView1.visibility)
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.first == "ForcedGuidance_Exp" })

        val update = ShadowDialog.getLatestDialog()
        assertEquals("New version", update.findViewById<TextView>(R.id.title).text)
        AppHost.browser()
        update.findViewById<View>(R.id.ok).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app",
            shadowOf(app).nextStartedActivity.dataString)
        assertFalse(update.isShowing)

        // The result of until is ignored, so the assertion below reports a missing ad.
        AppHost.until { b.Ad.childCount > 0 }
        assertTrue(b.Ad.childCount > 0)

        // A server with an empty ipXZX still updates the name and flag, but it also shows the
        // no-ip toast.
        ResponseCManger.selectBean(ResponseCManger.pickSmartBean()!!.copy(ipXZX = ""))
        AppHost.idle()
        assertEquals(ResponseCManger.selectedBean.value!!.nameXX, b.serverName.text)
        assertTrue(b.countryFlag.drawable is BitmapDrawable)
        assertEquals("No ip address,Please change sever!!", ShadowToast.getTextOfLatestToast())

        // CONNECTING hides both button animations and records hasShowVpnGuide. The menu is blocked
        // with a toast while connecting.
        VpnStateManager.stateFlow.value = VPN.VPNState.CONNECTING
        AppHost.idle()
        assertEquals("Connecting", b.status.text)
        assertEquals(View.GONE, b.vpnButtonAnim.visibility)
        assertEquals(View.GONE, b.vpnButtonForceAnim.visibility)
        assertTrue(SpeedSpUtils.sp.getBoolean("hasShowVpnGuide", false))
        b.menu.performClick()
        assertEquals("VPN is connecting, please wait a moment.", ShadowToast.getTextOfLatestToast())

        // CONNECT_FAIL puts back the Connect label and the button animation, and starts a
        // ConnectFail report within 2000.
        VpnStateManager.stateFlow.value = VPN.VPNState.CONNECT_FAIL
        AppHost.idle()
        assertEquals("Connect", b.status.text)
        assertEquals(View.VISIBLE, b.vpnButtonAnim.visibility)
        val report = AppHost.started(SpeedReportActivity::class.java, 2000)!!
        assertEquals(SpeedReportActivity.ReportType.ConnectFail, report.getParcelableExtra<SpeedReportActivity.ReportType>("reportType"))

        for ((button, screen) in listOf(b.menu to SettingActivity::class.java, b.jump to SpeedServerActivity::class.java,
                b.information to IpAnimActivity::class.java, b.internetSecurity to NetworkSecurityActivity::class.java)) {
            button.performClick()
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        // Back sends the user to the launcher through a CATEGORY_HOME intent instead of finishing
        // the activity.
        home.onBackPressed()
        val launcher = shadowOf(app).nextStartedActivity
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(home.isFinishing)
    }
}
