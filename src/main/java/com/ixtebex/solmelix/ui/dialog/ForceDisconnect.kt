/*
 * Suspending wrapper around proxyInstance.disconnect, with no server selection or list refresh
 * afterward.
 */
package com.ixtebex.solmelix.ui.dialog

import com.ixtebex.solmelix.SpeedApp

internal suspend fun forceDisconnect() {
    // Unlike the refresh and switch paths, this passes true to disconnect.
    SpeedApp.proxyInstance.disconnect(true)
}
