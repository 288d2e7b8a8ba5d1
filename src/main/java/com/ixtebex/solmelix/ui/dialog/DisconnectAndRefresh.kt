/*
 * Must be called from a coroutine. The list request is made only after disconnect(false) has
 * returned.
 */
package com.ixtebex.solmelix.ui.dialog

import com.ixtebex.solmelix.SpeedApp
import com.ixtebex.solmelix.utils_v.ResponseCManger

internal suspend fun disconnectAndRefresh() {
    // Disconnects first, then requests the server list again.
    SpeedApp.proxyInstance.disconnect(false)
    ResponseCManger.requestList()
}
