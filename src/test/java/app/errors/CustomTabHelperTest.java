/*
 * Robolectric tests for CustomTabHelper and DialogUri against a shadow package manager that starts
 * with no custom tabs services and no redirect activities. The helpers register either a service
 * that answers the custom tabs action or an activity that handles VIEW links for one scheme and
 * host, so a test can add handlers one at a time and check each lookup.
 */
package app.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import sdk.Sdk;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTabHelperTest {
    private Application app;
    private ShadowPackageManager packages;

    @Before
    public void initSdk() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so the SDK is set up again and no
        // handlers carry over.
        Sdk.sdkInitialize(app);
        packages = shadowOf(app.getPackageManager());
    }

    private void addService(String packageName) {
        ComponentName service = new ComponentName(packageName, packageName + ".CustomTabsService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    private void addRedirectActivity(String scheme, String host) {
        // Each scheme gets its own activity name in the app's package, so two redirect handlers
        // can be registered side by side.
        ComponentName activity = new ComponentName(app.getPackageName(), "app.errors." + scheme);
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        filter.addDataAuthority(host, null);
        packages.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void findCustomTabPackageFindsAListedChromeChannel() {
        // Only packages on the helper's own list count: with no service the result is null, an
        // unlisted package still gives null, and the listed one is returned once it is registered.
        assertNull(CustomTabHelper.findCustomTabPackage());
        addService("org.example.browser");
        assertNull(CustomTabHelper.findCustomTabPackage());
        addService("com.chrome.beta");
        assertEquals("com.chrome.beta", CustomTabHelper.findCustomTabPackage());
    }

    @Test
    public void getValidRedirectUriPrefersTheDevelopersThenTheDefault() {
        // With no handler the result is empty; once the cct.<package> default is handled it is
        // returned, and once the developer's own URI is handled that one is preferred.
        assertEquals("", CustomTabHelper.getValidRedirectUri("myapp://done"));
        addRedirectActivity("fbconnect", "cct." + app.getPackageName());
        assertEquals("fbconnect://cct." + app.getPackageName(), CustomTabHelper.getValidRedirectUri("myapp://done"));
        addRedirectActivity("myapp", "done");
        assertEquals("myapp://done", CustomTabHelper.getValidRedirectUri("myapp://done"));
    }

    @Test
    public void dialogUriUsesTheGamingHostForGamingActions() {
        Bundle params = new Bundle();
        params.putString("app_id", "42");
        // A gaming action such as context_choose goes to the gaming host with its params as the
        // query, while share goes to the versioned default host with no query when params are
        // null.
        assertEquals("https://fb.gg/dialog/context_choose?app_id=42", new DialogUri("context_choose", params).uri.toString());
        assertEquals("https://m.facebook.com/v16.0/dialog/share", new DialogUri("share", null).uri.toString());
    }
}
