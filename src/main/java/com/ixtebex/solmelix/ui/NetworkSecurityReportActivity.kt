/*
 * Shows a network security report from a NetworkSecurityResult passed as the "result" intent
 * extra, turning each field into a text label on the bound layout. onCreate inflates the binding,
 * wires the click listeners, fills the labels and picks one of two layouts based on the proxy
 * connection state. onStart then logs an exposure event and fills the ad container. The nested
 * result class moves its six fields through a Parcel in a fixed order.
 */
package com.ixtebex.solmelix.ui

import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import base.BaseActivity
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.SpeedApp
import com.ixtebex.solmelix.utils_v.ResponseBManger
import databinding.NetworkSecurityReportBinding
import errors.ErrorClickListener
import app.report.listeners.NetworkSecurityReportIpClickListener
import app.report.listeners.NetworkSecurityReportVpnClickListener
import util.formatNumber

class NetworkSecurityReportActivity : BaseActivity() {
    private lateinit var binding: NetworkSecurityReportBinding

    companion object{
        const val INITIAL_INDEX = 0
    }

    override fun onBackPressed() {
        // Only an explicit true runs the ad call, with this activity as both context and listener,
        // and default back handling is skipped; a null response or flag falls through to super.
        if (ResponseBManger.response?.extraDEFFeatureExitAdSwitch == true){
            SpeedAds.showAdWithListener("finish",this, this)
        }else{
            super.onBackPressed()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NetworkSecurityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.sReturn.setOnClickListener(ErrorClickListener(this, 1))
        binding.informationBtn.setOnClickListener(
            NetworkSecurityReportIpClickListener(
            this
        ))

        binding.yes.setOnClickListener(NetworkSecurityReportVpnClickListener(this))


        // The extra may be absent, leaving this null; every label below then shows its fallback:
        // "1000 ms", "fail", "0%"-style loss, "fail", "dangerous", "fail".
        val securityResult : NetworkSecurityResult? = intent.getParcelableExtra("result")

        // For example, a latency of 42 shows as "42 ms".
        binding.latTxt.text = "${securityResult?.latency ?: 1000} ms"

        val networkStatus = if (securityResult?.hasNetwork == true){"success"}else {"fail"}
        binding.lngTxt.text = networkStatus

        val loss = securityResult?.packetLoss ?: 0f
        binding.cityTxt.text = "${formatNumber(loss)}%"

        val dnsResolution = if(securityResult?.systemDns == true){ "success"}else{"fail"}
        binding.regionTxt.text = dnsResolution

        // The check is inverted: only an explicit false reads "secure", so a null result counts as
        // "dangerous".
        val dnsLeak = if(securityResult?.dnsLeak == false){"secure"}else{"dangerous"}
        binding.countryTxt.text = dnsLeak

        val firewall = if(securityResult?.firewall == true){"success"}else{"fail"}
        binding.firewallText.text = firewall

        // Exactly one of the two layouts is visible after this branch.
        if (SpeedApp.proxyInstance.isConnected()){
            binding.infoLayout.visibility = View.VISIBLE
            binding.vpnConnectLayout.visibility = View.GONE
        } else {
            binding.infoLayout.visibility = View.GONE
            binding.vpnConnectLayout.visibility = View.VISIBLE
        }

    }

    override fun onStart() {
        super.onStart()
        // 打点
        Analytics.getInstance().logEvent("SecurityRpt_Exp", null)
        // binding is safe to use here because Android calls onCreate before onStart.
        SpeedAds.showInGroup(binding.Ad, "report", this)
    }

    data class NetworkSecurityResult(
        val latency: Int,
        val hasNetwork: Boolean,
        val packetLoss: Float,
        val systemDns: Boolean,
        val dnsLeak: Boolean,
        val firewall: Boolean
    ) : android.os.Parcelable {

        /**
         * Booleans are written as 1 or 0 ints, and the field order must match the reads in
         * createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(latency)
            dest.writeInt(if (hasNetwork) 1 else 0)
            dest.writeFloat(packetLoss)
            dest.writeInt(if (systemDns) 1 else 0)
            dest.writeInt(if (dnsLeak) 1 else 0)
            dest.writeInt(if (firewall) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : android.os.Parcelable.Creator<NetworkSecurityResult> {
            /**
             * Reads follow the same order as writeToParcel, and any nonzero int becomes true.
             */
            override fun createFromParcel(parcel: Parcel): NetworkSecurityResult = NetworkSecurityResult(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            override fun newArray(size: Int): Array<NetworkSecurityResult?> = arrayOfNulls(size)
        }
    }

}
