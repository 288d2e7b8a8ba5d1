/*
 * Function object used as a selection callback. It asks the adapter to accept the bean and, if
 * accepted, records the selection in ResponseCManger.
 */
package com.ixtebex.solmelix.ui.adapter

import com.ixtebex.data.KzkBean
import com.ixtebex.solmelix.utils_v.ResponseCManger

internal class ServerSelectCallback(
    private val adapter: ParentAdapter
) : Function1<KzkBean, Unit> {
    override fun invoke(bean: KzkBean) {
        // Only a true result from onServerSelected makes this bean the selected server.
        if (adapter.onServerSelected(bean)) {
            ResponseCManger.selectBean(bean)
        }
    }
}
