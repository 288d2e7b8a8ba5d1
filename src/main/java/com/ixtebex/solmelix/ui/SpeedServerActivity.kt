/*
 * Shows a grouped list of KzkBean entries from ResponseCManger and lets the user pick one, refresh
 * the list or leave the screen. onCreate inflates the layout, checks each child view by ID and
 * builds the binding by hand. It then wires the click, swipe and back handlers and observes
 * ResponseCManger's loading and selectedBean, so the adapter and the selection icon follow that
 * shared state. A bean click opens SwitchDialog only while the proxy is connected and a bean is
 * already selected, and it closes the screen while the proxy is disconnected.
 */
package com.ixtebex.solmelix.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.dialogs.ReconnectDialog
import app.dialogs.SwitchDialog
import app.report.listeners.SpeedServerBackClickListener
import app.report.listeners.SpeedServerBeanClickListener
import app.report.listeners.SpeedServerBeanObserver
import app.report.listeners.SpeedServerDiffObserver
import app.report.listeners.SpeedServerRefreshClickListener
import app.report.listeners.SpeedServerRefreshListener

import com.ixtebex.data.KzkBean
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.SpeedApp
import com.ixtebex.solmelix.ui.adapter.ParentAdapter
import com.ixtebex.solmelix.utils_v.FireEvent
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger

import base.BaseActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import databinding.SpeedServerBinding

import androidx.viewbinding.ViewBindings.findChildViewById

class SpeedServerActivity : BaseActivity() {

    /**
     * When responseB's lISTBACKAD flag is true, back shows the "finish" ad with this activity as
     * listener instead of calling super. A null responseB compares unequal to true, so the default
     * back behavior runs.
     */
    override fun onBackPressed() {
        FireEvent.logEvent("Page_V_P_List_Back")
        if (ResponseBManger.responseB?.lISTBACKAD == true) {
            SpeedAds.showAdWithListener("finish", this, this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FireEvent.logEvent("Page_V_P_List_Show")
        val view = layoutInflater.inflate(R.layout.activity_speed_server, null, false)

        // Every child of the layout must be present, otherwise binding fails.
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(id))
        )

        // The guideline, quality, smart_img and smart_optimal views are not passed to the binding
        // and are looked up only to fail early if absent. Each cast also throws ClassCastException
        // if the view has a different type.
        findChildViewById<View>(view, R.id.guideline) as TextView? ?: missingView(R.id.guideline)
        val list = findChildViewById<View>(view, R.id.list) as RecyclerView? ?: missingView(R.id.list)
        findChildViewById<View>(view, R.id.quality) as TextView? ?: missingView(R.id.quality)
        val sRefresh = findChildViewById<View>(view, R.id.sRefresh) as ImageView? ?: missingView(R.id.sRefresh)
        val sReturn = findChildViewById<View>(view, R.id.sReturn) as ImageView? ?: missingView(R.id.sReturn)
        val selected = findChildViewById<View>(view, R.id.selected) as ImageView? ?: missingView(R.id.selected)
        val smartBackground = findChildViewById<View>(view, R.id.smart_background) ?: missingView(R.id.smart_background)
        findChildViewById<View>(view, R.id.smart_img) as ImageView? ?: missingView(R.id.smart_img)
        findChildViewById<View>(view, R.id.smart_optimal) as ImageView? ?: missingView(R.id.smart_optimal)
        val swipeRefresh = findChildViewById<View>(view, R.id.swipeRefresh) as SwipeRefreshLayout?
            ?: missingView(R.id.swipeRefresh)
        // Casting the root assumes the layout's top element is a ConstraintLayout; any other root
        // type throws here.
        val binding = SpeedServerBinding(
            view as ConstraintLayout,
            list,
            sRefresh,
            sReturn,
            selected,
            smartBackground,
            swipeRefresh
        )
        setContentView(binding.root)

        // Returns false whenever the proxy is connected, even if no dialog opens, and true after
        // finishing. The Boolean goes to both SpeedServerBeanClickListener and ParentAdapter, so
        // all clicks share one rule.
        val onClickBean = { bean: KzkBean ->
            if (SpeedApp.proxyInstance.isConnected()) {
                // With no bean selected yet, a connected click does nothing. The dialog callback
                // reads the selected bean again at that moment before updating the icon.
                if (ResponseCManger.selectedBean.value != null) {
                    SwitchDialog(
                        this,
                        bean,
                    ) { ResponseCManger.selectedBean.value?.let { updateIcon(it, binding) } }.show()
                }
                false
            } else {
                finish()
                true
            }
        }
        binding.smartBackground.setOnClickListener(SpeedServerBeanClickListener(onClickBean))

        binding.sReturn.setOnClickListener(SpeedServerBackClickListener(this))

        // A null grouping falls back to an empty list, so the adapter always gets a non-null list.
        val groupBeanList = ResponseCManger.getGroupedBeans() ?: listOf()
        val baseAdapter = ParentAdapter(groupBeanList,onClickBean)
        binding.list.adapter = baseAdapter
        binding.sRefresh.setOnClickListener(
            SpeedServerRefreshClickListener(this)
        )
        binding.swipeRefresh.setOnRefreshListener(
            SpeedServerRefreshListener(
                binding,
                this
            )
        )
        // Passing this activity as lifecycle owner ties both observers to the screen, so they stop
        // receiving updates once it is destroyed.
        ResponseCManger.loading.observe(
            this, SpeedServerDiffObserver(binding, baseAdapter)
        )
        ResponseCManger.selectedBean.observe(this,
            SpeedServerBeanObserver(this, binding)
        )

    }

    /**
     * While connected, refresh only shows ReconnectDialog. Otherwise requestList runs in a new IO
     * scope that is not bound to this activity and so is not cancelled when the activity ends.
     */
    fun refresh() {
        if (SpeedApp.proxyInstance.isConnected()) {
            ReconnectDialog(this).show()
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                ResponseCManger.requestList()
            }
        }
    }

    /**
     * The check icon appears only when the bean is both smart and selected. For example, a
     * selected bean with isSmart false gets icon_s_not_selected.
     */
    fun updateIcon(it: KzkBean, binding: SpeedServerBinding) {
        if (it.isSmart && it.select) {
            binding.selected.setImageResource(R.mipmap.icon_s_choose)
        } else {
            binding.selected.setImageResource(R.mipmap.icon_s_not_selected)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
