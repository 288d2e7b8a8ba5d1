/*
 * Process-wide coroutine scope on the Default dispatcher whose SupervisorJob keeps one failing
 * child from cancelling the others.
 */
package vpn.executor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
}
