/*
 * Checks SpeedReportActivity for each ReportType. A connection report shows the status image and
 * text, location, flag, five rating stars and an ad. It also covers the rate link to the store and
 * the IP check. Failed and terminated reports change the button or hide it, fill stars up to the
 * one tapped, and delay finishing on back while a loaded finish ad is shown. setUp connects,
 * selects the Virginia server, clears analytics, and makes the store page resolvable so a rating
 * tap can start it.
 */
package com.ixtebex.solmelix.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.ui.SpeedReportActivity.ReportType
import com.ixtebex.solmelix.ui.Screens.app
import com.ixtebex.solmelix.ui.Screens.idleUntil
import com.ixtebex.solmelix.ui.Screens.started
import com.ixtebex.solmelix.ui.Screens.text
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    /**
     * Built from the package name, so it matches the intent a five-star tap starts.
     */
    private val storePage = "https://play.google.com/store/apps/details?id=" + app.packageName

    @Before
    fun setUp() {
        Screens.start(VPN.VPNState.CONNECTED)
        ResponseCManger.selectBean(ResponseCManger.beanList!!.first { it.nameXX == "United States - Virginia" })
        FirebaseAnalytics.getLoggedEvents().clear()
        // Registering a resolver lets the ACTION_VIEW for the store page resolve to an activity,
        // so it can be started.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(storePage)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.Page" } })
    }

    /**
     * Casting to Parcelable picks that putExtra overload, which matches the getParcelableExtra
     * read of reportType.
     */
    private fun open(type: ReportType): ActivityController<SpeedReportActivity> =
        Robolectric.buildActivity(SpeedReportActivity::class.java,
            Intent(app, SpeedReportActivity::class.java).putExtra("reportType", type as Parcelable)).setup()

    /**
     * Gives the resource id the ImageView's drawable was loaded from, so images compare as ids.
     */
    private fun image(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    private fun stars(activity: SpeedReportActivity) = activity.findViewById<ViewGroup>(R.id.ratingLayout)

    @Test
    fun connectedReportShowsLocationRatesAndChecksTheIp() {
        val controller = open(ReportType.Connected)
        val report = controller.get()
        assertEquals(R.mipmap.connection_succeeded, image(report.findViewById(R.id.statusImage)))
        assertEquals("Connection Success", text(report, R.id.statusTxt))
        assertEquals(app.getString(R.string.quick_click_to_check), text(report, R.id.informationBtnButton))
        assertEquals("US 127.0.0.2", text(report, R.id.locationText))
        assertTrue(report.findViewById<ImageView>(R.id.flagImage).drawable is BitmapDrawable)
        assertEquals(5, stars(report).childCount)
        // Only the fifth star is checked for a running animation.
        assertNotNull(stars(report).getChildAt(4).animation)

        idleUntil { SpeedAds.adsMap["report"]?.isLoaded() == true }
        // The ad is shown only after a stop and start once loaded, giving exactly one child in the
        // container.
        controller.stop().start()
        assertEquals(1, report.findViewById<ViewGroup>(R.id.adContainer).childCount)

        stars(report).getChildAt(4).performClick()
        assertEquals(storePage, shadowOf(app).nextStartedActivity.dataString)
        report.findViewById<View>(R.id.informationBtn).performClick()
        assertEquals(IpAnimActivity::class.java.name, started())
        // ConnectedRpt_Exp appears once for each of the two starts above, and ConnectedRpt_IP is
        // logged by the information button.
        assertEquals(listOf("Page_Connect_Report_Show", "ConnectedRpt_Exp", "ConnectedRpt_Exp", "ConnectedRpt_IP"),
            FirebaseAnalytics.getLoggedEvents().map { it.first })
    }

    @Test
    fun failedAndTerminatedReportsLowStarsAndBackAd() {
        val failed = open(ReportType.ConnectFail).get()
        assertEquals(R.mipmap.connection_failed, image(failed.findViewById(R.id.statusImage)))
        // A failed report's button leads to the server list instead of the IP check.
        assertEquals(app.getString(R.string.connect_fail_report_btn_text), text(failed, R.id.informationBtnButton))
        failed.findViewById<View>(R.id.informationBtn).performClick()
        assertEquals(SpeedServerActivity::class.java.name, started())

        val ended = open(ReportType.Disconnect).get()
        assertEquals(R.mipmap.connection_terminated, image(ended.findViewById(R.id.statusImage)))
        assertEquals("Connection terminated !", text(ended, R.id.statusTxt))
        assertEquals(View.GONE, ended.findViewById<View>(R.id.informationBtn).visibility)
        // Tapping the second star fills stars 0 and 1 and empties the rest. At this rating, no
        // success text is shown and nothing is started.
        stars(ended).getChildAt(1).performClick()
        val fill = R.mipmap.icon_rate_us_fill
        val empty = R.mipmap.icon_rate_us_empty
        assertEquals(listOf(fill, fill, empty, empty, empty), (0 until 5).map { image(stars(ended).getChildAt(it)) })
        assertEquals(View.GONE, ended.findViewById<View>(R.id.ratingSuccessText).visibility)
        assertNull(started())

        SpeedAds.loadAllPlaces(failed)
        idleUntil { SpeedAds.adsMap["finish"]?.isLoaded() == true }
        FirebaseAnalytics.getLoggedEvents().clear()
        // With a loaded finish ad, back takes the ad (its slot becomes null) and finishes only
        // after the looper runs, logging ConnectionFail_Return and then Page_Connect_Report_Back.
        failed.findViewById<View>(R.id.backButton).performClick()
        assertFalse(failed.isFinishing)
        assertNull(SpeedAds.adsMap["finish"]!!.ad)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(failed.isFinishing)
        assertEquals(listOf("ConnectionFail_Return", "Page_Connect_Report_Back"),
            FirebaseAnalytics.getLoggedEvents().map { it.first })
    }
}
