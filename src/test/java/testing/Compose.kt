/*
 * Reaches the Compose content of a live activity without a test rule. It finds the RootForTest
 * view under the decor view and flattens its semantics tree. It then reads texts, or runs the
 * OnClick action of the first node that matches.
 */
package testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Finds and taps Compose nodes through their semantics, as a user would. */
object Compose {
    fun nodes(activity: Activity): List<SemanticsNode> {
        val all = ArrayList<SemanticsNode>()
        // The walk is pre-order, with parents before children, so click takes the outermost
        // clickable node that matches. first throws NoSuchElementException when none matches.
        fun walk(node: SemanticsNode) { all.add(node); node.children.forEach(::walk) }
        // The !! throws when the window holds no Compose view.
        walk(root(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        return all
    }

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    fun click(activity: Activity, match: (SemanticsNode) -> Boolean) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.OnClick) != null && match(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Matches on the node's own text or on a direct child's text; deeper descendants are not
     * searched.
     */
    fun clickText(activity: Activity, text: String) = click(activity) { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            node.children.any { child -> child.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    }

    private fun root(view: View): RootForTest? = when {
        view is RootForTest -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }
}
