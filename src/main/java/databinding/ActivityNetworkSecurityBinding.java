/*
 * View binding for activity_network_security, which holds one required LottieAnimationView. bind
 * throws NullPointerException naming the missing id, and inflate inflates without a parent and
 * then binds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtebex.solmelix.R;

public final class ActivityNetworkSecurityBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LottieAnimationView lottie;

    private ActivityNetworkSecurityBinding(ConstraintLayout root, View[] views) {
        this.root = root;
        lottie = (LottieAnimationView) views[0];
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityNetworkSecurityBinding inflate(LayoutInflater inflater) {
        // With no parent, the caller must attach root, for example through setContentView.
        return bind(inflater.inflate(R.layout.activity_network_security, null, false));
    }

    public static ActivityNetworkSecurityBinding bind(View rootView) {
        int[] ids = {R.id.lottie};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String resourceName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The cast requires the layout's root element to be a ConstraintLayout.
        return new ActivityNetworkSecurityBinding((ConstraintLayout) rootView, views);
    }
}
