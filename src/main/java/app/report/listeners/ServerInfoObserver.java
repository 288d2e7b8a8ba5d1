/*
 * Observer that updates the main screen each time it receives a new KzkBean. It shows the bean's
 * name, loads a flag image from the app assets, and then hands the bean to the model's click
 * method. If the flag cannot be loaded, the previous image stays in place. A missing binding or
 * model throws UninitializedPropertyAccessException.
 */
package app.report.listeners;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.Observer;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.ui.MainActivity;
import com.ixtebex.solmelix.ui.MainModel;

import databinding.ActivityMainBinding;

import java.io.InputStream;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ServerInfoObserver implements Observer {
    public final MainActivity activity;

    @Override
    public final void onChanged(Object data) {
        MainActivity activity = this.activity;
        KzkBean it = (KzkBean) data;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityMainBinding binding = activity.binding;
        if (binding != null) {
            binding.serverName.setText(it.getNameXX());
            // The asset name comes from getCountryZAQ. It is lowercased with Locale.ROOT so the
            // path does not depend on the device language; for example, "AB" becomes png/ab.png.
            String assetName = it.getCountryZAQ();
            Intrinsics.checkNotNullParameter(assetName, "assetName");
            Bitmap bitmap = null;
            try {
                AssetManager assets = activity.getAssets();
                Locale locale = Locale.ROOT;
                Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String lowerCase = assetName.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                // try-with-resources closes the asset stream even when decoding fails.
                try (InputStream flag = assets.open("png/" + lowerCase + ".png")) {
                    bitmap = BitmapFactory.decodeStream(flag);
                }
            } catch (Exception e) {
            }
            if (bitmap != null) {
                ActivityMainBinding binding2 = activity.binding;
                if (binding2 != null) {
                    binding2.countryFlag.setImageBitmap(bitmap);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // model.click runs after the views are updated, and it runs even when no flag image
            // was found.
            MainModel model = activity.model;
            if (model != null) {
                model.click(activity, it);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public ServerInfoObserver(MainActivity activity) {
        this.activity = activity;
    }
}
