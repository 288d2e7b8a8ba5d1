/*
 * View binding for activity_report. bind finds twelve required children by id, throws
 * NullPointerException naming the first missing one, and casts the rest into typed fields. inflate
 * inflates the layout without a parent and then binds.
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

import com.airbnb.lottie.LottieAnimationView;
import com.ixtebex.solmelix.R;

public final class ActivityReportBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout adContainer;
    public final ImageView backButton;
    public final ImageView flagImage;
    public final LinearLayout informationBtn;
    public final TextView informationBtnButton;
    public final LottieAnimationView informationBtnLottie;
    public final TextView informationBtnTitle;
    public final TextView locationText;
    public final LinearLayout ratingLayout;
    public final TextView ratingSuccessText;
    public final ImageView statusImage;
    public final TextView statusTxt;

    /**
     * views follows the ids order in bind, from adContainer at index 0 to statusTxt at index 11.
     * The two lists must stay aligned, or a field receives the wrong view or the cast throws
     * ClassCastException.
     */
    private ActivityReportBinding(ConstraintLayout root, View[] views) {
        this.root = root;
        adContainer = (FrameLayout) views[0];
        backButton = (ImageView) views[1];
        flagImage = (ImageView) views[2];
        informationBtn = (LinearLayout) views[3];
        informationBtnButton = (TextView) views[4];
        informationBtnLottie = (LottieAnimationView) views[5];
        informationBtnTitle = (TextView) views[6];
        locationText = (TextView) views[7];
        ratingLayout = (LinearLayout) views[8];
        ratingSuccessText = (TextView) views[9];
        statusImage = (ImageView) views[10];
        statusTxt = (TextView) views[11];
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityReportBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with a null parent, so the caller must attach root.
        return bind(inflater.inflate(R.layout.activity_report, null, false));
    }

    public static ActivityReportBinding bind(View rootView) {
        int[] ids = {R.id.adContainer, R.id.backButton, R.id.flagImage, R.id.informationBtn,
                R.id.informationBtnButton, R.id.informationBtnLottie, R.id.informationBtnTitle, R.id.locationText,
                R.id.ratingLayout, R.id.ratingSuccessText, R.id.statusImage, R.id.statusTxt};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The resource name is resolved only to build the error message.
                String resourceName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The cast requires the layout's root element to be a ConstraintLayout.
        return new ActivityReportBinding((ConstraintLayout) rootView, views);
    }
}
