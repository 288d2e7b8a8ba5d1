/*
 * Gives activities a shared Compose setup: onCreate wraps the subclass's drawContent in the app
 * theme and a full-screen Surface, installs that in a ComposeView and only then calls the
 * onContentAttached hook. A ComposeView already sitting first in the content frame is reused.
 * Otherwise a new one is created and the activity is registered for any view tree owner the decor
 * view still lacks. FinishCallback's onFinished is forwarded to onViewReady, and Top gives
 * subclasses a back-arrow title bar.
 */
package com.ixtebex.solmelix.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.ui.theme.SpeedVpTheme
import listener.FinishCallback
import theme.Colors
import androidx.compose.ui.Alignment

abstract class BaseActivityCompose : ComponentActivity(), FinishCallback {

    /**
     * Final, so every subclass gets the same setup; per-screen work belongs in drawContent,
     * onContentAttached or onViewReady.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.decorView?.apply {
            // Requests dark status bar icons; assigning this single flag also clears any other
            // visibility flags on the decor view.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Built once and handed to whichever ComposeView is chosen below, so both branches render
        // identical content.
        val content: @Composable () -> Unit = {
            SpeedVpTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Colors.background
                ) {
                    drawContent()
                }
            }
        }

        var parent: ComposeView? = null
        // getChildAt(0) is null when no content view has been set yet; null is not a ComposeView,
        // so that case takes the else branch.
        val currentView = window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        if (currentView is ComposeView) {
            parent = currentView
            // Null makes the view resolve its composition context from its window instead of from
            // a parent composition.
            parent.setParentCompositionContext(null)
            parent.setContent(content)
        } else {
            parent = ComposeView(this)
            parent.setParentCompositionContext(null)
            parent.setContent(content)
            // Register this activity as the view tree owners so the ComposeView can find them
            window.decorView.let {
                if (it.findViewTreeLifecycleOwner() == null) {
                    it.setViewTreeLifecycleOwner(this)
                }
                if (it.findViewTreeViewModelStoreOwner() == null) {
                    it.setViewTreeViewModelStoreOwner(this)
                }
                if (it.findViewTreeSavedStateRegistryOwner() == null) {
                    it.setViewTreeSavedStateRegistryOwner(this)
                }
            }
            setContentView(parent, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        // Runs after setContent on either branch, so overrides can rely on the content already
        // being installed.
        onContentAttached()
    }

    open fun onContentAttached() {}

    @Composable
    abstract fun drawContent()

    open fun onViewReady() {}

    override fun onFinished() = onViewReady()

    @Composable
    fun Top(title: String) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(id = R.mipmap.icon_s_return),
                contentDescription = "BackPressed",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(44.dp)
                    .clickable {
                        onBackPressed()
                    }
            )
            Text(
                text = title,
                modifier = Modifier
                    .padding(end = 52.dp)
                    .weight(1f),
                color = Colors.titleText,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
