// Stand-in for the Google Mobile Ads SDK: the device's advertising id, stable per device; null when the device has no id.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /**
     * Derived from ANDROID_ID even on the main thread, where the real client throws.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new Info(androidId == null ? null : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
