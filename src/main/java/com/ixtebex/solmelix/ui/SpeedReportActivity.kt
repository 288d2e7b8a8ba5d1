/*
 * Shows a connection report screen whose image, text and info button depend on a ReportType read
 * from the launching intent's "reportType" extra. onCreate builds the layout, attaches listener
 * objects, observes the selected location and adds a row of star views. onStart shows the "report"
 * ad group and logs an exposure event. onBackPressed logs events and then either shows an ad or
 * runs the default back handling. The type is read from the intent again on each call rather than
 * stored.
 */
package com.ixtebex.solmelix.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.utils_v.FireEvent
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import base.BaseActivity
import databinding.ActivityReportBinding
import app.report.listeners.SpeedReportActionClickListener
import app.report.listeners.SpeedReportBackClickListener
import app.report.listeners.SpeedReportLocationObserver
import app.report.listeners.SpeedReportRatingClickListener

class SpeedReportActivity : BaseActivity() {

    companion object {
        /**
         * Lower bound of the star loop in onCreate, so the stars are indexed 0 to 4.
         */
        const val X = 0
        const val DEFAULT_VALUE = X
    }

    @SuppressLint("SetTextI18n")
    lateinit var binding: ActivityReportBinding

    /**
     * Disconnect and a missing type log only the generic back event. When the ad flag is on,
     * super.onBackPressed is not called here, so the screen closes only if the ad call does it.
     */
    override fun onBackPressed() {
        when (getReportType()) {
            ReportType.Connected -> {
                FireEvent.analytics().logEvent("ConnectedRpt_Return", null)
            }
            ReportType.ConnectFail -> {
                FireEvent.analytics().logEvent("ConnectionFail_Return", null)
            }
            else -> {}
        }
        FireEvent.logEvent("Page_Connect_Report_Back")
        val responseB = ResponseBManger.response
        // A null response is treated like the flag being off and falls back to the default back
        // handling.
        if (responseB != null && responseB.rEPORTPAGEBACKAD) {
            SpeedAds.showAdWithListener("finish", this, this)
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FireEvent.logEvent("Page_Connect_Report_Show")
        // binding must be set here before onStart runs, because onStart reads binding.adContainer.
        binding = ActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener(SpeedReportBackClickListener(this))
        binding.informationBtn.setOnClickListener(SpeedReportActionClickListener(this))

        // The else branch covers Disconnect and also an intent without the extra, and it hides the
        // info button.
        when (getReportType()) {

            ReportType.Connected -> {
                binding.statusImage.setImageResource(R.mipmap.connection_succeeded)
                binding.statusTxt.text = "Connection Success"
                binding.informationBtn.visibility = View.VISIBLE

                binding.informationBtnTitle.setText(R.string.is_ip_information_secure_enough)
                binding.informationBtnButton.setText(R.string.quick_click_to_check)
                binding.informationBtnLottie.setAnimation(R.raw.lottie_home_info)
            }
            ReportType.ConnectFail -> {
                binding.statusImage.setImageResource(R.mipmap.connection_failed)
                binding.statusTxt.text = "Connection Failed"
                binding.informationBtn.visibility = View.VISIBLE

                binding.informationBtnTitle.setText(R.string.connect_fail_report_title)
                binding.informationBtnButton.setText(R.string.connect_fail_report_btn_text)
                binding.informationBtnLottie.setAnimation(R.raw.lottie_home_failed)
            }
            else -> {
                binding.statusImage.setImageResource(R.mipmap.connection_terminated)
                binding.statusTxt.text = "Connection terminated !"
                binding.informationBtn.visibility = View.GONE
            }
        }
        // Observing with this activity as owner ties the observer to the activity's lifecycle.
        ResponseCManger.selectedBean.observe(this, SpeedReportLocationObserver(this))
        // X..4 is inclusive, so five stars are added, and each listener gets its own index.
        for (i in X..4) {
            // With a null parent the inflater applies no layout params from the star layout's
            // root, so addView gives the star ratingLayout's default params.
            val inflate = layoutInflater.inflate(R.layout.star_rate, null, false) as ImageView
            inflate.setOnClickListener(SpeedReportRatingClickListener(this, i))
            // Only the last star spins.
            if (i == 4) {
                // Pivots of 0.5 relative to the view turn the star about its centre, one full turn
                // per 1500 ms, repeating forever.
                val animation = RotateAnimation(
                    0f,
                    360f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                animation.duration = 1500
                animation.repeatCount = Animation.INFINITE
                inflate.startAnimation(animation)
            }
            binding.ratingLayout.addView(inflate)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the screen returns to view, so the ad group is shown and
        // the exposure is logged again.
        SpeedAds.showInGroup(binding.adContainer, "report", this)
        when (getReportType()) {
            ReportType.Connected -> {
                FireEvent.analytics().logEvent("ConnectedRpt_Exp", null)
            }
            ReportType.ConnectFail -> {
                FireEvent.analytics().logEvent("ConnectionFail_Exp", null)
            }
            else -> {}
        }
    }

    fun getReportType(): ReportType? {
        // Returns null when the extra is absent.
        return this.intent.getParcelableExtra("reportType")
    }

    enum class ReportType : Parcelable {
        Connected, Disconnect, ConnectFail;

        class ReportTypeCreator : Parcelable.Creator<ReportType> {
            override fun createFromParcel(parcel: Parcel): ReportType {
                // Reads back the enum name written by writeToParcel. valueOf throws for an unknown
                // name, and !! throws if the string is null.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ReportType?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReportType> = ReportTypeCreator()
        }
    }
}
