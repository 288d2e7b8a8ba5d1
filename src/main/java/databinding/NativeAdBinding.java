/*
 * Holds the views of a native ad card under a NativeAdView root: app icon, headline, body and
 * call-to-action button, with no media view.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinding implements ViewBinding {
    public final NativeAdView root;
    public final ImageView adAppIcon;
    public final TextView adBody;
    public final AppCompatButton adCallToAction;
    public final TextView adHeadline;

    /**
     * Stores the views as passed; nothing is registered with the NativeAdView here, so the caller
     * does that before showing an ad.
     */
    public NativeAdBinding(NativeAdView root, ImageView adAppIcon, TextView adBody, AppCompatButton adCallToAction, TextView adHeadline) {
        this.root = root;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
    }

    @Override
    public NativeAdView getRoot() {
        return root;
    }
}
