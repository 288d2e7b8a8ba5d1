// Stand-in for the Facebook SDK's FacebookSdk: the application context and the Graph API version that prefixes dialog paths.
package sdk;

import android.content.Context;

public final class Sdk {
    public static final Sdk INSTANCE = new Sdk();
    private static final String GRAPH_API_VERSION = "v16.0";
    private static volatile Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (applicationContext == null) {
            // The real SDK throws FacebookSdkNotInitializedException here; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("The SDK has not been initialized, call sdkInitialize first");
        }
        return applicationContext;
    }

    public static String getPathPrefix() {
        return GRAPH_API_VERSION;
    }
}
