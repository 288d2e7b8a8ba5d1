package com.solmelix.vpncore.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ServiceBindHolder<B>(private val context: Context,
                          private val bind: (IBinder)->B
)
{
    private val tag = "ServiceBindHolder"

    private val mutex = Mutex()

    private fun LOG(message: String)
    {
        Log.d(tag, message)
    }

    /**
     * Volatile because the connection callbacks write it while isBound may read it from another
     * thread.
     */
    @Volatile
    var binder: B? = null
        private set

    private var pendingBind: Continuation<Unit>? = null

    /** Stays true after onServiceDisconnected, since the connection stays registered until unBind. */
    private var registered = false

    private val onUnBind: (B) -> Unit = {  }

    suspend fun unBind(): Unit = mutex.withLock {
        if(registered)
        {
            context.unbindService(connection)
            registered = false
            // Cleared here because Android does not call onServiceDisconnected for an explicit
            // unbind.
            binder = null
            pendingBind = null
        }
    }

    /**
     * The mutex stays held while suspended, so a concurrent bind or unBind waits for the
     * connection callback, and only one pendingBind exists.
     */
    suspend fun bind(intent: Intent): Unit = mutex.withLock {
        if(!isBound())
            bindService(intent)
    }

    /**
     * Suspends until onServiceConnected resumes this continuation; if bindService fails or throws,
     * the continuation is cleared and the exception reaches the caller.
     */
    private suspend fun bindService(intent: Intent): Unit = suspendCoroutine { cont ->
        pendingBind = cont
        try {
            LOG("bindService, thread = ${Thread.currentThread().name}")
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
                throw IllegalStateException("bindService failed, intent = $intent")
            registered = true
        } catch (e: Exception)
        {
            pendingBind = null
            cont.resumeWithException(e)
        }
    }

    fun isBound(): Boolean = binder != null

    private val connection =  object: ServiceConnection {
        // Called when the connection with the service is established
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            LOG("onServiceConnected, thread = ${Thread.currentThread().name}")

            binder = bind.invoke(iBinder)

            pendingBind?.resume(Unit)
            // A continuation may only be resumed once; a later reconnect must not resume it again
            pendingBind = null
        }

        // Called when the connection with the service disconnects unexpectedly
        override fun onServiceDisconnected(componentName: ComponentName) {
            LOG("onServiceDisconnected, thread = ${Thread.currentThread().name}")
            onUnBind.invoke(binder!!)

            binder = null
        }

    }
}
