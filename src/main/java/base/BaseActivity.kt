/*
 * Base activity that tracks whether it is ready. isReady is true from onResume until onStop, so a
 * paused but still visible activity still counts as ready. As a FinishCallback, onFinished closes
 * the activity.
 */
package base

import androidx.activity.ComponentActivity
import listener.FinishCallback

open class BaseActivity : ComponentActivity(), FinishCallback {

    @JvmField
    var isReady = false

    override fun onResume() {
        super.onResume()
        isReady = true
    }

    override fun onStop() {
        super.onStop()
        isReady = false
    }

    override fun onFinished() {
        finish()
    }
}
