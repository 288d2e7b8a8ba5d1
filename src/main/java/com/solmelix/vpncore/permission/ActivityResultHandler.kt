package com.solmelix.vpncore.permission

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

class ActivityResultHandler(activityResultRegistry: ActivityResultRegistry) {
    /**
     * Unlimited capacity lets a result be queued without waiting for a receiver.
     */
    internal val channel: Channel<ActivityResult> = Channel(Channel.UNLIMITED)
    /**
     * Only one request can launch and wait at a time, so each caller receives the result of its
     * own launch.
     */
    private val mutex = Mutex()
    /**
     * The random UUID keeps each handler's key distinct within a shared registry.
     */
    val launcher = activityResultRegistry.register(
        "ActivityResultHandler#" + UUID.randomUUID() + "#" + System.identityHashCode(
            channel,
        ),
        ActivityResultContracts.StartActivityForResult(),
        RegistryCallback(resultHandler = this),
    )

    /**
     * Suspends until it receives a result for the given [intent].
     */
    suspend fun request(intent: Intent): ActivityResult {
        // Protect the critical section.
        mutex.withLock {
            // Launch the activity using the `intent` passed as a parameter.
            launcher.launch(intent)

            // Suspends until the receiver pipe has the activity result.
            return channel.receive()
        }
    }
}
