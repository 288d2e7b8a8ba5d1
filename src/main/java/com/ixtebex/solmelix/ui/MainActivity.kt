/*
 * Runs the main screen of a VPN client: it wires click listeners, watches server info, and drives
 * the Lottie connect button and status text from a derived VPN state. initVpnState builds vpnState
 * from VpnStateManager, holding a new connection at CONNECTING while ads load, and derives
 * reportEvent from that state. Both lateinit flows are created before the collectors in onCreate
 * read them. The state collector swaps animations per state, and the report collector opens
 * SpeedReportActivity for failures and disconnects. canToggleVpn gates toggling, onStop may stop
 * the model, and onDestroy ends the whole process.
 */
package com.ixtebex.solmelix.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieDrawable
import com.solmelix.vpncore.base.VPN
import com.ixtebex.data.NewStatus
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.R
import databinding.ActivityMainBinding
import com.ixtebex.solmelix.utils_v.FireEvent
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import vpn.core.VpnStateManager
import app.report.listeners.ConnectAnimEndListener
import app.report.listeners.ConnectAnimRepeatListener
import app.report.listeners.IpAnimClickListener as InformationClickListener
import app.report.listeners.HomeSecurityClickListener as InternetSecurityClickListener
import app.report.listeners.SpeedServerClickListener as JumpClickListener
import app.report.listeners.MainModelRefreshClickListener as MaskView1ClickListener
import app.report.listeners.MainModelRetryClickListener as MaskView2ClickListener
import app.report.listeners.SettingsClickListener as MenuClickListener
import app.report.listeners.ServerInfoObserver
import app.report.listeners.MainModelClickListener as VpnClickListener
import app.dialogs.UpdateDialog
import analytics.Analytics
import base.BaseActivity
import kotlin.system.exitProcess
import kotlin.time.Duration.Companion.seconds

class MainActivity : BaseActivity() {

    lateinit var model : MainModel
    lateinit var binding : ActivityMainBinding
    /**
     * Emits Connected, ConnectFail or Disconnect; the collector in onCreate ignores Connected, and
     * with no replay, events emitted while the screen is stopped are lost.
     */
    lateinit var reportEvent: SharedFlow<SpeedReportActivity.ReportType>

    /**
     * The state shown on screen, which can stay at CONNECTING for up to 15 seconds after the real
     * connection is up.
     */
    lateinit var vpnState: StateFlow<VPN.VPNState>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FireEvent.logEvent("Page_Main_Show")
        // Must come before the collectors below, because reading either lateinit flow before it is
        // set throws UninitializedPropertyAccessException.
        initVpnState()

        model = ViewModelProvider(this)[MainModel::class.java]
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.run {
            menu.setOnClickListener(MenuClickListener(this@MainActivity))
            jump.setOnClickListener(JumpClickListener(this@MainActivity))
            information.setOnClickListener(InformationClickListener(this@MainActivity))
            internetSecurity.setOnClickListener(InternetSecurityClickListener(this@MainActivity))
            vpnClickView.setOnClickListener(VpnClickListener(this@MainActivity))
            maskView1.setOnClickListener(MaskView1ClickListener(this@MainActivity))
            maskView2.setOnClickListener(MaskView2ClickListener(this@MainActivity))
        }

        ResponseCManger.responseLiveData.observe(this, ServerInfoObserver(this))

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED){
                reportEvent.collectLatest {
                    if (it != SpeedReportActivity.ReportType.Connected) {
                        openReport(it)
                    }
                }
            }
        }


        lifecycleScope.launch {
            // flowWithLifecycle re-collects the StateFlow on each start and gets its current value
            // again; distinctUntilChanged drops that repeat so returning to the screen does not
            // restart the animations.
            vpnState.flowWithLifecycle(lifecycle).distinctUntilChanged().collect { vpnSate ->
                when(vpnSate){
                    VPN.VPNState.CONNECTED ->{
                        binding.status.text =  "Connected"
                        binding.vpnButtonAnim.visibility = View.GONE
                        binding.vpnButtonAnim.cancelAnimation()
                        // Clears old listeners and the repeat count before a new listener is
                        // added, so listeners do not pile up across state changes.
                        resetAnimation()
                        binding.lottie.setAnimation(R.raw.lottie_connected)
                        binding.lottie.frame = 0
                        binding.lottie.speed = 2f
                        // Plays only frames 0 to 36 at double speed; canToggleVpn refuses toggles
                        // while this is still playing.
                        binding.lottie.setMinAndMaxFrame(0, 36)
                        binding.lottie.playAnimation()
                        binding.lottie.addAnimatorListener(ConnectAnimEndListener(this@MainActivity))
                    }
                    VPN.VPNState.CONNECTING ->{
                            // The first connect attempt marks the guide as seen and hides it, so
                            // the check in onCreate never forces it again.
                            if(!SpeedSpUtils.sp.getBoolean("hasShowVpnGuide", false)){
                                SpeedSpUtils.sp.edit().putBoolean("hasShowVpnGuide", true).apply()
                                setForceGuide(false)
                            }
                        binding.status.text =  "Connecting"
                        resetAnimation()
                        binding.lottie.repeatCount= LottieDrawable.INFINITE
                        binding.lottie.setAnimation(R.raw.lottie_connect)
                        binding.lottie.frame = 0
                        binding.lottie.playAnimation()
                        binding.lottie.addAnimatorListener(ConnectAnimRepeatListener(this@MainActivity))

                        binding.vpnButtonAnim.visibility = View.GONE
                        binding.vpnButtonAnim.cancelAnimation()
                    }
                    // DISCONNECTING is drawn the same as not connected, with the idle button
                    // animation running.
                    VPN.VPNState.CONNECT_FAIL,VPN.VPNState.DISCONNECTING,VPN.VPNState.NOT_CONNECTED ->{
                        resetToConnect()
                    }
                    else->{

                    }
                }
            }
        }


        ResponseBManger.responseB?.dialogXX?.let {
            // The update dialog is shown only when lastVer is greater than 8, so 9 shows it and 8
            // does not.
            if(it.lastVer > 8) {
                UpdateDialog(this, it).show()
            }
        }
        // A null config or switch counts as off, and the guide is forced only until the first
        // connect attempt sets hasShowVpnGuide.
        if(ResponseBManger.responseB?.forceGuideXYZSwitch == true && !SpeedSpUtils.sp.getBoolean("hasShowVpnGuide", false)){
            setForceGuide(true)
        }else{
            setForceGuide(false)
        }
    }

    private fun initVpnState() {
        // A fresh connection is shown as connecting until the ads are loaded or 15 seconds have passed
        vpnState = VpnStateManager.stateFlowReadOnly.transformLatest { state ->
            if (state.isConnected && ResponseBManger.responseB?.adGHIJKFetchAfterConnection != false) {
                // The != false test means a null config or null flag also takes this delayed path.
                emit(VPN.VPNState.CONNECTING)
                SpeedAds.requestAds(this@MainActivity)
                // Both pollers run in parallel, and coroutineScope ends when neither status is
                // still Requesting, checked every 500 ms. After 15 seconds the timeout cancels
                // them and the real state is emitted anyway; transformLatest also cancels the wait
                // if the real state changes first.
                withTimeoutOrNull(15.seconds) {
                    coroutineScope {
                        launch {
                            while (SpeedAds.getStatus("finish") == NewStatus.Requesting) {
                                delay(500)
                            }
                        }
                        launch {
                            while (SpeedAds.getStatus("report") == NewStatus.Requesting) {
                                delay(500)
                            }
                        }
                    }
                }
                emit(state)
            } else {
                emit(state)
            }
        }.let {
            // stateIn without an initial value suspends until the first upstream value, so
            // runBlocking holds the main thread until VpnStateManager emits. The resulting flow
            // lives as long as lifecycleScope.
            runBlocking { it.stateIn(lifecycleScope) }
        }

        // A disconnect is only reported after an earlier connect
        var preIsConnected = false
        reportEvent = vpnState.transform { state ->
            if (state.isConnected) {
                preIsConnected = true
                emit(SpeedReportActivity.ReportType.Connected)
            } else if (state == VPN.VPNState.CONNECT_FAIL) {
                // Unlike Disconnect, ConnectFail is emitted without needing an earlier connect.
                emit(SpeedReportActivity.ReportType.ConnectFail)
            } else if (state.isDisconnected) {
                if (preIsConnected) {
                    preIsConnected = false
                    emit(SpeedReportActivity.ReportType.Disconnect)
                }
            }
        }.shareIn(lifecycleScope, SharingStarted.Eagerly)
    }

    /**
     * Shows the idle look: the connect animation sits on frame 0 with no listeners, and the
     * pulsing button animation plays.
     */
    fun resetToConnect(){
        binding.status.text =  "Connect"
        resetAnimation()
        binding.lottie.setAnimation(R.raw.lottie_connect)
        binding.lottie.frame = 0
        binding.lottie.removeAllAnimatorListeners()
        binding.vpnButtonAnim.visibility = View.VISIBLE
        binding.vpnButtonAnim.playAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
       // The flag is set just before exitProcess ends the process.
       SpeedSplashActivity.mainLaunched= true
        exitProcess(0)
    }

    override fun onStop() {
        super.onStop()
        // Checks the helper's own state rather than vpnState, so a connection still held at
        // CONNECTING for ads is treated as connected here.
        if (model.vpnHelper.getVpnState() != VPN.VPNState.CONNECTED) {
            model.stop()
        }
    }

    /**
     * Returns false while the displayed state is CONNECTING, or while it is connected but the
     * connected animation still plays. Otherwise the answer is whether the window has focus.
     */
    fun canToggleVpn():Boolean{
        if(vpnState.value == VPN.VPNState.CONNECTING ){
            Toast.makeText(this,"VPN is connecting, please wait a moment.",Toast.LENGTH_SHORT)
                .show()
            return false
        }
        if(vpnState.value.isConnected){
            if(binding.lottie.isAnimating){
                Toast.makeText(this,"VPN is connecting, please wait a moment.",Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return hasWindowFocus()
    }
    /**
     * Shows or hides the forced-guide animation and both masks together, and logs an analytics
     * event only when showing.
     */
    fun setForceGuide(show:Boolean){
        if(show)
            Analytics.getInstance().logEvent("ForcedGuidance_Exp", null)
        binding.vpnButtonForceAnim.visibility = if(show) View.VISIBLE else View.GONE
        binding.maskView1.visibility =  if(show) View.VISIBLE else View.GONE
        binding. maskView2.visibility =  if(show) View.VISIBLE else View.GONE
        if(show){
            binding.vpnButtonForceAnim.playAnimation()
        }else{
            binding.vpnButtonForceAnim.cancelAnimation()
        }
    }

    fun openReport(reportType: SpeedReportActivity.ReportType){
        // Only acts while resumed; the report starts inside the ad callback and only when isReady
        // is true there. The cast requires ReportType to implement Parcelable, or it throws
        // ClassCastException.
        if(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
            SpeedAds.showAd("finish",this){
                if(isReady){
                    var intent = Intent(this,SpeedReportActivity::class.java)
                    intent.putExtra("reportType",reportType as Parcelable)
                    startActivity(intent)
                }
            }
        }
    }
    /**
     * Undoes the frame range and repeat settings that the CONNECTED and CONNECTING branches apply,
     * so the next animation plays in full once.
     */
    fun resetAnimation(){
        binding.lottie.cancelAnimation()
        binding.lottie.removeAllAnimatorListeners()
        binding.lottie.setMinAndMaxProgress(0f,1f)
        binding.lottie.repeatCount =0
    }

    /**
     * Sends the user to the home screen instead of finishing, so Back does not reach onDestroy and
     * its exitProcess. moveTaskToBack is the fallback if no home activity can be started.
     */
    override fun onBackPressed() {
        try {
            val intent = Intent()
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.action = Intent.ACTION_MAIN
            startActivity(intent)
        }catch ( e:Exception){
            moveTaskToBack(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Each onStart launches a new coroutine that waits one second and then shows the "home" ad
        // in binding.Ad.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            SpeedAds.showInGroup(binding.Ad,"home",this@MainActivity)
        }

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
