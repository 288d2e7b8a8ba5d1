/*
 * Holder that inflates a layout for a loaded native ad and adds it to a given container. The
 * container's tag picks the layout. The tag "new" uses the small layout, whose binding is filled
 * by AdmobRequest.populateNativeAdView. Any other tag uses the full layout with a media view,
 * which this class fills and registers itself. Required child views are looked up one at a time,
 * and the first missing one aborts with a NullPointerException naming its resource; nothing
 * happens when no ad is held.
 */
package app.ads;

import adholder.NativeAdHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixtebex.myads.admob.AdmobRequest;
import com.ixtebex.solmelix.R;
import databinding.NativeAdBinding;
import databinding.UnifiedNativeAdBinding;
import java.util.Objects;

public final class NativeAdBinder extends NativeAdHolder<NativeAd> {
    public final AdmobRequest request;

    public NativeAdBinder(AdmobRequest request) {
        super();
        this.request = request;
    }

    @Override
    public final void bindView(ViewGroup adView) {
        // With no ad held, the method returns without touching the container.
        NativeAd adObject = this.ad;
        ViewBinding adBinding;

        if (adObject != null) {
            // The labeled block lets both branches leave with break once a binding is ready;
            // falling out of a branch without a break means a child view was missing.
            bind: {
                // A container tagged "new" gets the small layout
                if (Objects.equals(adView.getTag(), "new")) {
                    // Inflated with attachToRoot false so the view joins the container only at the
                    // end, after binding has succeeded.
                    View view = LayoutInflater.from(adView.getContext()).inflate(R.layout.layout_ad_small, adView, false);
                    // id always holds the id of the latest lookup, so after a failed lookup it
                    // names the missing view; for example, if adBody is absent, id equals
                    // R.id.adBody when the exception message is built.
                    int id = R.id.adAppIcon;
                    ImageView adAppIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (adAppIcon != null) {
                        id = R.id.adBody;
                        TextView adBody = (TextView) ViewBindings.findChildViewById(view, id);
                        if (adBody != null) {
                            id = R.id.adCallToAction;
                            AppCompatButton adCallToAction = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                            if (adCallToAction != null) {
                                id = R.id.adHeadline;
                                TextView adHeadline = (TextView) ViewBindings.findChildViewById(view, id);
                                if (adHeadline != null) {
                                    // The small layout has no media view, so its binding takes
                                    // only four children.
                                    adBinding = new NativeAdBinding((NativeAdView) view, adAppIcon, adBody, adCallToAction, adHeadline);
                                    try {
                                        // Any exception from populating is caught and dropped, and
                                        // the view is still added to the container afterwards.
                                        request.populateNativeAdView(adObject, (NativeAdBinding) adBinding);
                                    } catch (Exception exception) {
                                    }
                                    break bind;
                                }
                            }
                        }
                    }
                    // Reached only when a lookup returned null; getResourceName turns the numeric
                    // id into its resource name for the message.
                    String missingId = view.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                } else {
                    int id;
                    // The full layout also needs adMedia, making five lookups in all, each
                    // recording its id in the assignment expression for the error message.
                    View view = LayoutInflater.from(adView.getContext()).inflate(R.layout.layout_ad, adView, false);
                    ImageView adAppIcon = (ImageView) ViewBindings.findChildViewById(view, (id = R.id.adAppIcon));
                    if (adAppIcon != null) {
                        TextView adBody = (TextView) ViewBindings.findChildViewById(view, (id = R.id.adBody));
                        if (adBody != null) {
                            AppCompatButton adCallToAction = (AppCompatButton) ViewBindings.findChildViewById(view, (id = R.id.adCallToAction));
                            if (adCallToAction != null) {
                                TextView adHeadline = (TextView) ViewBindings.findChildViewById(view, (id = R.id.adHeadline));
                                if (adHeadline != null) {
                                    MediaView adMedia = (MediaView) ViewBindings.findChildViewById(view, (id = R.id.adMedia));
                                    if (adMedia != null) {
                                        // The binding is built here only so its root can be added
                                        // after the block; the child views are wired directly
                                        // below.
                                        adBinding = new UnifiedNativeAdBinding((NativeAdView) view, adAppIcon, adBody, adCallToAction, adHeadline, adMedia);

                                        // Each child is registered with the NativeAdView as one of
                                        // the ad's asset views before setNativeAd is called at the
                                        // end.
                                        NativeAdView adView2 = (NativeAdView) view;
                                        MediaView mediaView = adMedia;
                                        adView2.setMediaView(mediaView);
                                        adView2.setHeadlineView(adHeadline);
                                        adView2.setBodyView(adBody);
                                        adView2.setCallToActionView(adCallToAction);
                                        adView2.setIconView(adAppIcon);
                                        adHeadline.setText(adObject.getHeadline());

                                        // Media is set only when the ad has media content;
                                        // otherwise the media view is left as inflated.
                                        MediaContent media = adObject.getMediaContent();
                                        if (media != null) {
                                            mediaView.setMediaContent(media);
                                        }

                                        // A missing body or call-to-action leaves its view
                                        // INVISIBLE, which keeps its space in the layout.
                                        if (adObject.getBody() == null) {
                                            adBody.setVisibility(View.INVISIBLE);
                                        } else {
                                            adBody.setVisibility(View.VISIBLE);
                                            adBody.setText(adObject.getBody());
                                        }

                                        if (adObject.getCallToAction() == null) {
                                            adCallToAction.setVisibility(View.INVISIBLE);
                                        } else {
                                            adCallToAction.setVisibility(View.VISIBLE);
                                            adCallToAction.setText(adObject.getCallToAction());
                                        }

                                        // A missing icon uses GONE rather than INVISIBLE, so the
                                        // icon gives up its space; the inner null check on the
                                        // image repeats this one.
                                        if (adObject.getIcon() == null) {
                                            adAppIcon.setVisibility(View.GONE);
                                        } else {
                                            NativeAd.Image iconImage = adObject.getIcon();
                                            adAppIcon.setImageDrawable(iconImage != null ? iconImage.getDrawable() : null);
                                            adAppIcon.setVisibility(View.VISIBLE);
                                        }

                                        // The ad is bound to its view last, after every asset view
                                        // and its content are in place.
                                        adView2.setNativeAd(adObject);
                                        break bind;
                                    }
                                }
                            }
                        }
                    }
                    String missingId = view.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
            }
            // Reached only through a break, so adBinding is assigned here; its root is the
            // inflated NativeAdView.
            adView.addView(adBinding.getRoot());
        }
    }
}
