/*
 * Static pass-through to ViewBindings.findChildViewById; the private constructor means the class
 * cannot be instantiated.
 */
package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
