/*
 * Shows a screen with the current connection's download and upload rates and its location details
 * when the proxy is connected, or a prompt to connect when it is not. When connected, onCreate
 * registers the activity as a traffic listener on VpnStateManager, shows the latest stored rates
 * and fetches location info in a coroutine. onDestroy removes the listener again. A back press may
 * show an exit ad instead of closing the screen.
 */
package com.ixtebex.solmelix.ui

import analytics.Analytics
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.solmelix.vpncore.base.VPN
import com.ixtebex.myads.SpeedAds
import com.ixtebex.network.SpeedRetrofit
import com.ixtebex.solmelix.SpeedApp
import databinding.ActivityInformationBinding
import com.ixtebex.solmelix.utils_v.FireEvent
import com.ixtebex.solmelix.utils_v.ResponseBManger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.report.listeners.InfoSecurityClickListener
import app.report.listeners.VpnClickListener
import vpn.core.VpnStateManager

class InformationActivity : BaseActivity(), VPN.TrafficListener {

    companion object {
        const val DEFAULT_ZERO = 0
    }

    lateinit var binding: ActivityInformationBinding

    override fun onBackPressed() {
        FireEvent.logEvent("Page_Information_Back")
        // Only a non-null config with the flag set to true shows the ad and skips closing; a null
        // config or false flag falls through to the normal back.
        ResponseBManger.config?.extraDEFFeatureExitAdSwitch?.let {
            if (it) {
                SpeedAds.showAdWithListener("finish", this, this)
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.sReturn.setOnClickListener {
            // Calls super directly, so this button skips the event log and exit ad in the
            // overridden back handler.
            super.onBackPressed()
        }
        binding.internetSecurity.setOnClickListener(InfoSecurityClickListener(this, 0))
        if (SpeedApp.proxyInstance.isConnected()) {
            VpnStateManager.trafficListeners.add(this)
            // Seeds the rate text right after registering, so it appears before the next traffic
            // update.
            onTraffic(VpnStateManager.diffIn, VpnStateManager.diffOut)
            binding.information.visibility = View.VISIBLE
            lifecycleScope.launch {
                try {
                    // Any failure in the request or its parsing is swallowed, leaving the location
                    // fields unchanged.
                    val result =
                        SpeedRetrofit.createService(true).getIpInfo("https://ipinfo.io/json")
                    withContext(Dispatchers.Main) {
                        binding.countryTxt.text = result.country
                        binding.regionTxt.text = result.region
                        binding.cityTxt.text = result.city
                        binding.latTxt.text = result.getLat()
                        binding.lngTxt.text = result.getLng()
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            binding.unLive.visibility = View.VISIBLE
            binding.yes.setOnClickListener(VpnClickListener(this, 0))
        }
    }

    override fun onTraffic(netIn: Long, netOut: Long) {
        // Values are scaled by 4 before formatting; a netIn of 256 is formatted as 1024 bytes,
        // then shown with a "/S" suffix.
        val byteInS: String = Formatter.formatShortFileSize(this@InformationActivity, netIn * 4);
        val byteOutS: String = Formatter.formatShortFileSize(this@InformationActivity, netOut * 4);
        // lifecycleScope runs on the main dispatcher, so the views are updated there whichever
        // thread delivers the traffic.
        lifecycleScope.launch {
            binding.download.text = "$byteInS/S"
            binding.upload.text = "$byteOutS/S"
        }
    }

    override fun onStart() {
        super.onStart()
        Analytics.getInstance().logEvent("SpeedTestRpt_Exp", null)
        SpeedAds.showInGroup(binding.Ad, "report", this)
    }

    override fun onDestroy() {
        // Removing the listener keeps the shared list from holding or updating this destroyed
        // activity.
        VpnStateManager.trafficListeners.remove(this)
        super.onDestroy()
    }

}
