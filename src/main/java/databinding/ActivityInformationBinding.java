/*
 * View binding for activity_information. bind finds each required child by id, fails at once if
 * any is missing, and casts the views into typed public fields. inflate inflates the layout
 * without a parent and then calls bind.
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

public final class ActivityInformationBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout Ad;
    public final TextView cityTxt;
    public final TextView countryTxt;
    public final TextView download;
    public final LinearLayout information;
    public final TextView internetSecurity;
    public final TextView latTxt;
    public final TextView lngTxt;
    public final TextView regionTxt;
    public final ImageView sReturn;
    public final LinearLayout unLive;
    public final TextView upload;
    public final TextView yes;

    /**
     * views arrives in the same order as the ids in bind, so index 0 is Ad and index 12 is yes.
     * Reordering either list would cast the wrong views into these fields.
     */
    private ActivityInformationBinding(ConstraintLayout root, View[] views) {
        this.root = root;
        Ad = (FrameLayout) views[0];
        cityTxt = (TextView) views[1];
        countryTxt = (TextView) views[2];
        download = (TextView) views[3];
        information = (LinearLayout) views[4];
        internetSecurity = (TextView) views[5];
        latTxt = (TextView) views[6];
        lngTxt = (TextView) views[7];
        regionTxt = (TextView) views[8];
        sReturn = (ImageView) views[9];
        unLive = (LinearLayout) views[10];
        upload = (TextView) views[11];
        yes = (TextView) views[12];
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityInformationBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with a null parent and attachToRoot false, so the caller must
        // attach root to a parent.
        return bind(inflater.inflate(R.layout.activity_information, null, false));
    }

    public static ActivityInformationBinding bind(View rootView) {
        int[] ids = {R.id.Ad, R.id.cityTxt, R.id.countryTxt, R.id.download, R.id.information, R.id.internetSecurity,
                R.id.latTxt, R.id.lngTxt, R.id.regionTxt, R.id.sReturn, R.id.unLive, R.id.upload, R.id.yes};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches rootView's descendants for the id.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The id is turned into its resource name only for the error message, so a missing
                // view is reported as its full resource name.
                String resourceName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The cast requires the layout's root element to be a ConstraintLayout; otherwise it
        // throws ClassCastException.
        return new ActivityInformationBinding((ConstraintLayout) rootView, views);
    }
}
