/*
 * Covers SpeedServerActivity's list of country groups with child rows for each server. It checks
 * the loading states during a refresh, grouping, the country ordering and latency colours, and
 * expand and collapse. It also covers picking the smart row, a group head or a child, and the
 * switch and reconnect dialogs shown while connected. Screens.start loads a fresh list before each
 * test, and the list is read only after RecyclerView has bound its first row. GroupDiffCallback is
 * checked directly against grouped beans.
 */
package com.ixtebex.solmelix.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialogs.ReconnectDialog
import app.dialogs.SwitchDialog
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.ui.Screens.idleUntil
import com.ixtebex.solmelix.ui.adapter.ParentAdapter
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.list.GroupDiffCallback
import ui.list.KzkAdapter
import vpn.core.VpnStateManager

@RunWith(RobolectricTestRunner::class)
class ServerListTest {

    @Before
    fun setUp() = Screens.start(VPN.VPNState.NOT_CONNECTED)

    @After
    fun tearDown() {
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
    }

    private fun open(): Pair<SpeedServerActivity, RecyclerView> {
        val activity = Screens.open(SpeedServerActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Rows exist only after layout, so this waits until position 0 is bound.
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        return activity to list
    }

    private fun row(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position) as ParentAdapter.ParentViewHolder

    private fun expand(row: ParentAdapter.ParentViewHolder, position: Int): View {
        row.itemView.performClick()
        // A group's child list lays out only after the click that expands it.
        idleUntil { row.binding.child.findViewHolderForAdapterPosition(position) != null }
        return row.binding.child.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun refreshShowsGroupsAndASelectedServerClosesTheList() {
        // With no cached list, the screen opens empty and the refresh has to fetch.
        ResponseCManger.beanList = null
        val activity = Screens.open(SpeedServerActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter as ParentAdapter
        val refresh = activity.findViewById<View>(R.id.sRefresh)
        val spinner = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val shown = ArrayList<String>()
        // Logs loading, spinner, refresh enabled and item count on each change. It expects idle
        // and empty first, then loading with the spinner on and refresh disabled, then idle with 3
        // groups.
        ResponseCManger.loading.observe(activity) { shown.add("$it ${spinner.isRefreshing} ${refresh.isEnabled} ${adapter.itemCount}") }

        refresh.performClick()
        idleUntil { shown.size == 3 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("false false true 0", "true true false 0", "false false true 3"), shown)
        assertEquals(listOf("United States", "Germany", "Japan"), adapter.items.map { it.head.topNameAMT })

        val us = row(list, 0)
        assertEquals("United States", us.binding.name.text.toString())
        // Oregon is the second child, position 1, in the United States group.
        val oregon = expand(us, 1)
        assertEquals(View.VISIBLE, us.binding.child.visibility)
        assertEquals("United States - Oregon", oregon.findViewById<TextView>(R.id.name).text.toString())
        oregon.performClick()
        assertEquals("United States - Oregon", ResponseCManger.selectedBean.value!!.nameXX)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun preferredCountryFirstThenLatencyWithColourBands() {
        val delays = mapOf("Ashburn" to 300, "Portland" to 350, "Frankfurt" to 450, "Tokyo" to 50)
        // getValue throws for a city missing from the map, so the list may hold only these four
        // cities.
        ResponseCManger.beanList!!.forEach { bean -> bean.timeDelay = delays.getValue(bean.cityAQ) }
        val (_, list) = open()
        val rows = (0 until 3).map { row(list, it).binding }
        // The United States comes first even with 300 against Japan's 50; the others follow by
        // delay, with 50 before 450. The US row shows 300, the lower of Ashburn's 300 and
        // Portland's 350.
        assertEquals(listOf("United States", "Japan", "Germany"), rows.map { it.name.text.toString() })
        assertEquals(listOf("Time delay:300", "Time delay:50", "Time delay:450"), rows.map { it.speed.text.toString() })
        // Each delay band gets its own text colour, compared as ARGB ints.
        assertEquals(listOf(0xFF5527FF, 0xFF1C94FF, 0xFFE24C4C).map { it.toInt() }, rows.map { it.speed.currentTextColor })
        assertTrue(rows[0].optimal.drawable is BitmapDrawable)

        rows[0].root.performClick()
        // A second click collapses the group again and clears expanded.
        rows[0].root.performClick()
        assertEquals(View.GONE, rows[0].child.visibility)
        assertFalse((list.adapter as ParentAdapter).items[0].expanded)
    }

    @Test
    fun smartRowAndGroupHeadSelectWhileDisconnected() {
        val (activity, _) = open()
        // While disconnected, the smart row selects Virginia, sets isSmart and select, and closes
        // the list.
        activity.findViewById<View>(R.id.smart_background).performClick()
        val smart = ResponseCManger.selectedBean.value!!
        assertEquals("United States - Virginia", smart.nameXX)
        assertTrue(smart.isSmart && smart.select)
        assertEquals(R.mipmap.icon_s_choose, shadowOf(activity.findViewById<ImageView>(R.id.selected).drawable).createdFromResId)
        assertTrue(activity.isFinishing)

        val (other, list) = open()
        row(list, 2).binding.selected.performClick()
        assertEquals("Japan", ResponseCManger.selectedBean.value!!.topNameAMT)
        // Choosing the Japan head clears both flags on the bean that was the smart choice.
        assertFalse(smart.isSmart || smart.select)
        assertTrue(other.isFinishing)
    }

    @Test
    fun whileConnectedSwitchAndReconnectDialogsAndBackAd() {
        ResponseCManger.selectBean(ResponseCManger.beanList!!.first { it.countryZAQ == "US" })
        VpnStateManager.stateFlow.value = VPN.VPNState.CONNECTED
        val (activity, list) = open()
        // While connected, picking a German server only asks through SwitchDialog, and the US
        // selection stays until that dialog is confirmed.
        expand(row(list, 1), 0).performClick()
        val switch = ShadowDialog.getLatestDialog() as SwitchDialog
        assertTrue(switch.isShowing)
        assertEquals("Are you sure you want to disconnect the VPN and switch US to DE?",
            switch.findViewById<TextView>(R.id.text).text.toString())
        assertEquals("US", ResponseCManger.selectedBean.value!!.countryZAQ)
        assertFalse(activity.isFinishing)
        switch.findViewById<View>(R.id.cancel).performClick()
        assertFalse(switch.isShowing)

        activity.findViewById<View>(R.id.sRefresh).performClick()
        assertTrue((ShadowDialog.getLatestDialog() as ReconnectDialog).isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // The swipe gesture is not simulated. Its listener is read from the private mListener
        // field and called, which must show ReconnectDialog the same way the button does.
        val swipe = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (swipe.get(activity.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue((ShadowDialog.getLatestDialog() as ReconnectDialog).isShowing)

        SpeedAds.loadAllPlaces(activity)
        idleUntil { SpeedAds.adsMap["finish"]?.isLoaded() == true }
        // With a loaded finish ad, return finishes only once the looper has run.
        activity.findViewById<View>(R.id.sReturn).performClick()
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun groupDiffMatchesRowsByNameAndExpandedState() {
        val groups = ResponseCManger.getGroupedBeans()!!
        // Only the old list has group 0 expanded. At position 0 the groups then count as different
        // items with equal contents, while groups 1 and 1 match and groups 1 and 2 differ on both
        // checks.
        groups[0].expanded = true
        val diff = GroupDiffCallback(ParentAdapter(groups) { true }, ResponseCManger.getGroupedBeans()!!)
        assertFalse(diff.areItemsTheSame(0, 0))
        assertTrue(diff.areContentsTheSame(0, 0))
        assertTrue(diff.areItemsTheSame(1, 1))
        assertFalse(diff.areItemsTheSame(1, 2) || diff.areContentsTheSame(1, 2))
    }
}
