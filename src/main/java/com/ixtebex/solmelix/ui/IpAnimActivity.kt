/*
 * Plays a one-shot Lottie animation while back presses are swallowed, then leaves the screen when
 * the animation ends. When ResponseBManger.newResponseB has extraABCFeatureEnterAdSwitch set to
 * true, it hands control to SpeedAds with an IpAnimFinishCallback. Otherwise it opens
 * InformationActivity itself and finishes.
 */
package com.ixtebex.solmelix.ui

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import base.BaseActivity
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.utils_v.ResponseBManger
import databinding.ActivityIpAnimBinding
import app.report.listeners.IpAnimFinishCallback

class IpAnimActivity : BaseActivity() {
    lateinit var binding: ActivityIpAnimBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIpAnimBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An empty callback consumes every back press, so the user cannot leave while the
        // animation plays.
        onBackPressedDispatcher.addCallback(this) { }

        val lottie = binding.lottie
        // With no repeats, the animation plays once and onAnimationEnd fires a single time.
        lottie.repeatCount = DEFAULT_ZERO
        lottie.playAnimation()
        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Removing the listener first keeps a later end event from navigating a second
                // time.
                lottie.removeAnimatorListener(this)
                val activity = this@IpAnimActivity
                // A null newResponseB makes this test false, so the direct path is taken.
                if (ResponseBManger.newResponseB?.extraABCFeatureEnterAdSwitch == true) {
                    SpeedAds.instance.showAdWithListener(
                        "finish", activity, IpAnimFinishCallback(activity)
                    )
                } else {
                    // When isReady is false, the activity still finishes but without opening
                    // InformationActivity.
                    if (activity.isReady) activity.startActivity(
                        Intent(
                            activity, InformationActivity::class.java
                        )
                    )
                    activity.finish()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
