/*
 * Binds the network_security_report layout by id and exposes its views as typed fields. inflate
 * builds the layout and hands it to bind, which looks up each id in a fixed order, stops on the
 * first one that is missing, and passes the found views to the private constructor, which casts
 * them by position. The id array in bind and the indexes in the constructor must stay in the same
 * order, or a view lands in the wrong field or its cast fails.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtebex.solmelix.R;

public final class NetworkSecurityReportBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout Ad;
    public final TextView cityTxt;
    public final TextView countryTxt;
    public final TextView firewallText;
    public final LinearLayout infoLayout;
    public final TextView informationBtn;
    public final TextView latTxt;
    public final TextView lngTxt;
    public final TextView regionTxt;
    public final ImageView sReturn;
    public final LinearLayout vpnConnectLayout;
    public final TextView yes;

    /**
     * Index i holds the view found for the i-th id in bind; a view of another type throws
     * ClassCastException here.
     */
    private NetworkSecurityReportBinding(ConstraintLayout root, View[] views) {
        this.root = root;
        Ad = (FrameLayout) views[0];
        cityTxt = (TextView) views[1];
        countryTxt = (TextView) views[2];
        firewallText = (TextView) views[3];
        infoLayout = (LinearLayout) views[4];
        informationBtn = (TextView) views[5];
        latTxt = (TextView) views[6];
        lngTxt = (TextView) views[7];
        regionTxt = (TextView) views[8];
        sReturn = (ImageView) views[9];
        vpnConnectLayout = (LinearLayout) views[10];
        yes = (TextView) views[11];
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static NetworkSecurityReportBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not applied, and the caller must
        // attach the returned root itself.
        return bind(inflater.inflate(R.layout.network_security_report, null, false));
    }

    public static NetworkSecurityReportBinding bind(View rootView) {
        int[] ids = {R.id.Ad, R.id.cityTxt, R.id.countryTxt, R.id.firewallText, R.id.infoLayout,
                R.id.informationBtn, R.id.latTxt, R.id.lngTxt, R.id.regionTxt, R.id.sReturn, R.id.vpnConnectLayout,
                R.id.yes};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The first id with no matching view ends the loop, and its resource name goes into
            // the exception message.
            if (views[i] == null) {
                String resourceName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The cast fails if the layout's root is not a ConstraintLayout.
        return new NetworkSecurityReportBinding((ConstraintLayout) rootView, views);
    }
}
