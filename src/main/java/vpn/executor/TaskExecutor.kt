/*
 * Runs suspend blocks in a private scope on the dispatcher given at construction. executor returns
 * each block's Job so the caller can join or cancel it. executorAndClose cancels the whole scope,
 * so any launch made on this instance afterwards is cancelled at once and its block never starts.
 */
package vpn.executor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Each block is its own child of one supervisor scope, so a failing block does not cancel the
 * others; blocks are not queued behind each other.
 */
class TaskExecutor(dispatcher: CoroutineDispatcher) {

    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    fun executor(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /**
     * The block runs until its first suspension; the scope is cancelled after that.
     */
    fun executorAndClose(block: suspend CoroutineScope.() -> Unit) {
        scope.launch(block = block)
        scope.cancel()
    }
}
