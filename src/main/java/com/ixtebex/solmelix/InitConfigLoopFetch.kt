/*
 * Starts two coroutines in the receiving scope right away: one calls ResponseBManger.fetch once,
 * and the other calls ResponseCManger.requestList now and then every thirty minutes until the
 * scope is cancelled.
 */
package com.ixtebex.solmelix

import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.initConfigLoopFetch() {
    this.launch(start = CoroutineStart.LAZY) {
        ResponseBManger.fetch()
    }.start()
    this.launch(start = CoroutineStart.LAZY) {
        ResponseCManger.requestList()
        while (true) {
            delay(30 * 60 * 1000L)
            ResponseCManger.requestList()
        }
    }.start()
}
