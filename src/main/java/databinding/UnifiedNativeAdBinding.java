/*
 * Holds the views of a native ad card under a NativeAdView root, with the same icon, headline,
 * body and call-to-action views as NativeAdBinding plus a MediaView for the ad's image or video.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class UnifiedNativeAdBinding implements ViewBinding {
    public final NativeAdView root;
    public final ImageView adAppIcon;
    public final TextView adBody;
    public final AppCompatButton adCallToAction;
    public final TextView adHeadline;
    /**
     * This field is what NativeAdBinding lacks, so only cards built from this binding can show
     * media.
     */
    public final MediaView adMedia;

    public UnifiedNativeAdBinding(NativeAdView root, ImageView adAppIcon, TextView adBody, AppCompatButton adCallToAction, TextView adHeadline, MediaView adMedia) {
        this.root = root;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
    }

    @Override
    public NativeAdView getRoot() {
        return root;
    }
}
