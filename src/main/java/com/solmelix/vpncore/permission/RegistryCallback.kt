/*
 * Forwards each activity result into the handler's channel with trySend, which never suspends. If
 * the channel is full or closed, the result is dropped.
 */
package com.solmelix.vpncore.permission

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class RegistryCallback(private val resultHandler: ActivityResultHandler) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        resultHandler.channel.trySend(result)
    }
}
