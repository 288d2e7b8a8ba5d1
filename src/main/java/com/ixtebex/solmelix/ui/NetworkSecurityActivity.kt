/*
 * Runs a network check screen: while a one-shot Lottie animation plays, four coroutines on the
 * lifecycle scope measure ping time, connection state, packet loss and DNS resolution, writing the
 * results into the activity's public fields. When the animation ends, either an ad is shown with a
 * NetworkSecurityCallback or openReport is called directly. openReport packs the fields into a
 * NetworkSecurityResult and starts the report activity. Nothing orders the probes before the
 * animation end, so any field not yet written is reported with its initial value.
 */
package com.ixtebex.solmelix.ui

import android.animation.Animator
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.utils_v.ResponseBManger
import base.BaseActivity
import databinding.ActivityNetworkSecurityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.report.listeners.NetworkSecurityCallback
import network.readPingOutput
import network.runPing
import java.net.InetAddress
import java.net.URI

class NetworkSecurityActivity : BaseActivity() {
    lateinit var binding: ActivityNetworkSecurityBinding
    /**
     * Kept as the reported ping whenever measurement fails.
     */
    var pingMs = 1000
    var isConnected: Boolean = false
    var packetLoss: Float = 0f
    var hasInternetAccess: Boolean = true
    var isVulnerable: Boolean = false
    var wifiSecurityFlag = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNetworkSecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An empty callback consumes back presses, so the user cannot leave during the scan.
        onBackPressedDispatcher.addCallback(this) { }
        lifecycleScope.launch {
            launch {
                // A negative result means failure, so the default of 1000 stays.
                getPingMs("https://google.com").let { if (it >= 0) pingMs = it }
            }
            launch {
                // True only when an active network reports connected or connecting; a null manager
                // or no active network gives false.
                isConnected = ContextCompat.getSystemService(this@NetworkSecurityActivity, ConnectivityManager::class.java)
                    ?.activeNetworkInfo?.isConnectedOrConnecting == true
                if (isConnected) {
                    isVulnerable = false
                    wifiSecurityFlag = true
                }
            }
            launch {
                packetLoss = getPacketLoss("https://google.com")
            }
            launch {
                // The lookup runs on the IO dispatcher, and any exception counts as no internet
                // access.
                hasInternetAccess = withContext(Dispatchers.IO) {
                    try {
                        InetAddress.getByName("google.com")
                        true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
            }
        }

        binding.lottie.apply {
            // Playing once means onAnimationEnd fires a single time, and the listener is removed
            // there.
            repeatCount = 0
            playAnimation()
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    binding.lottie.removeAnimatorListener(this)
                    // A null response counts as the switch being off, so the report opens
                    // directly.
                    if (ResponseBManger.responseB?.extraABCFeatureEnterAdSwitch == true) {
                        SpeedAds.showAdWithListener("finish", this@NetworkSecurityActivity, NetworkSecurityCallback(this@NetworkSecurityActivity))
                    } else {
                        openReport()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * Returns the minimum round-trip time from a one-ping summary, rounded to whole milliseconds,
     * or -1 when the site has no host or parsing throws.
     */
    private fun getPingMs(site: String): Int {
        val host = try {
            URI.create(site).host
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        var ping = -1
        host?.let { readPingOutput(runPing(1, 100, it)) }?.run {
            // reads the first value after the "min/avg/max/mdev = " label of the summary
            try {
                // The label plus " = " is 19 characters, so "min/avg/max/mdev = 12.6/13.0/..."
                // yields "12.6", which rounds to 13.
                ping = Math.round(substring(indexOf("min/avg/max/mdev") + 19).split("/")[0].toFloat())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ping
    }

    /**
     * Returns the loss percentage from a five-ping summary, or 100 when the host, the output or
     * the parse is missing.
     */
    private fun getPacketLoss(site: String): Float {
        val host = try {
            URI.create(site).host
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        var lossText: String? = null
        host?.let { readPingOutput(runPing(5, 500, it)) }?.run {
            // the loss percentage sits between "received," and "packet"
            try {
                substring(indexOf("received,"))
                    .run {
                        // Skipping the 9 characters of "received," turns "5 received, 20% packet
                        // loss" into " 20% ".
                        lossText = substring(9, indexOf("packet"))
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return (lossText?.let {
            try {
                it.replace("%", "").toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                -1f
            }
        } ?: -1f).let { if (it < 0) 100f else it }
    }

    fun openReport() {
        // When isReady is false nothing happens and this screen stays open.
        if (isReady) {
            val result = NetworkSecurityReportActivity.NetworkSecurityResult(
                pingMs,
                isConnected,
                packetLoss,
                hasInternetAccess,
                isVulnerable,
                wifiSecurityFlag
            )
            Intent(this, NetworkSecurityReportActivity::class.java).apply {
                putExtra("result", result)
                startActivity(this)
                // Finishing removes the scan screen, so back from the report does not return to
                // it.
                finish()
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
