/*
 * Extension on SwitchDialog that moves the VPN connection to the dialog's targetServer.
 */
package com.ixtebex.solmelix.ui.dialog

import android.app.Activity
import app.dialogs.SwitchDialog
import com.ixtebex.solmelix.SpeedApp
import com.ixtebex.solmelix.utils_v.ResponseCManger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun SwitchDialog.disconnectAndSwitch() {
    val helper = SpeedApp.proxyInstance
    // The VPN disconnects first, then the target server is selected and the Activity finishes
    // after a 200 ms pause.
    helper.disconnect(false)
    // The selection and the finish run on the main thread, and delay suspends the coroutine rather
    // than blocking that thread. The cast requires the dialog's context to be an Activity;
    // otherwise it throws ClassCastException.
    withContext(Dispatchers.Main) {
        ResponseCManger.selectBean(targetServer)
        delay(200L)
        (this@disconnectAndSwitch.context as Activity).finish()
    }
}
