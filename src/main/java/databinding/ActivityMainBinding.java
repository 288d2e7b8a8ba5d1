/*
 * View binding for activity_main. bind finds fourteen required children by id, throws if any is
 * missing, and casts them into public fields. inflate inflates the layout without a parent and
 * then calls bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtebex.solmelix.R;

public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout Ad;
    public final ImageView countryFlag;
    /**
     * Fields typed as plain View, such as information, jump, menu and the mask views, accept any
     * view class in the layout. Only the typed fields depend on their XML element type.
     */
    public final View information;
    public final View internetSecurity;
    public final View jump;
    public final LottieAnimationView lottie;
    public final View maskView1;
    public final View maskView2;
    public final View menu;
    public final TextView serverName;
    public final TextView status;
    public final LottieAnimationView vpnButtonAnim;
    public final LottieAnimationView vpnButtonForceAnim;
    public final View vpnClickView;

    /**
     * views follows the ids order in bind, from Ad at index 0 to vpnClickView at index 13. Adding
     * a view means adding it in the same position in both places.
     */
    private ActivityMainBinding(ConstraintLayout root, View[] views) {
        this.root = root;
        Ad = (FrameLayout) views[0];
        countryFlag = (ImageView) views[1];
        information = views[2];
        internetSecurity = views[3];
        jump = views[4];
        lottie = (LottieAnimationView) views[5];
        maskView1 = views[6];
        maskView2 = views[7];
        menu = views[8];
        serverName = (TextView) views[9];
        status = (TextView) views[10];
        vpnButtonAnim = (LottieAnimationView) views[11];
        vpnButtonForceAnim = (LottieAnimationView) views[12];
        vpnClickView = views[13];
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        int[] ids = {R.id.Ad, R.id.countryFlag, R.id.information, R.id.internetSecurity, R.id.jump,
                R.id.lottie, R.id.maskView1, R.id.maskView2, R.id.menu, R.id.serverName, R.id.status,
                R.id.vpnButtonAnim, R.id.vpnButtonForceAnim, R.id.vpnClickView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The resource name is looked up only to build the error message for a missing
                // view.
                String resourceName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The cast requires the layout's root element to be a ConstraintLayout; otherwise it
        // throws ClassCastException.
        return new ActivityMainBinding((ConstraintLayout) rootView, views);
    }
}
