/*
 * Sets up the VPN core once per process. It fills in default notification factories only where
 * none were set, then registers and initializes each VpnFactory found by ServiceLoader. On Android
 * 8.0 and above it creates the notification channel. It also loads the app blacklist from assets
 * if no blacklist is loaded yet. Custom factories in VpnCoreConfig must be set before this call to
 * take effect.
 */
package vpn.core;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import com.solmelix.vpncore.impl.DefaultChannelFactory;
import com.solmelix.vpncore.impl.DefaultNotificationFactory;
import com.solmelix.vpncore.util.AppBlackList;

import vpn.connection.ConnectionType;

import factory.NotificationChannelFactory;
import factory.VpnFactory;

import vpn.notification.NotificationPoster;

import java.util.ServiceLoader;
import java.util.Set;

public final class VpnSdkInitializer {
    /**
     * Set only after every step has finished, so an exception partway through leaves it false and
     * a later call runs the whole setup again.
     */
    public static volatile boolean initialized;

    public static final void initialize(Context context) {
        if (initialized) {
            return;
        }
        // Uses the application context so no activity is kept alive by the factories or the
        // notification poster.
        Context applicationContext = context.getApplicationContext();
        if (VpnCoreConfig.notificationChannelFactory == null) {
            VpnCoreConfig.notificationChannelFactory = new DefaultChannelFactory();
        }
        if (VpnCoreConfig.notificationFactory == null) {
            VpnCoreConfig.notificationFactory = new DefaultNotificationFactory();
        }
        // Each discovered factory is stored under its own type, so a later one of the same type
        // overwrites the earlier one. It is then initialized.
        for (VpnFactory vpnFactory : ServiceLoader.load(VpnFactory.class)) {
            ConnectionType connectionType = vpnFactory.getType();
            VpnCoreConfig.factoriesByType.put(connectionType, vpnFactory);
            vpnFactory.init(applicationContext);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Notification channels only exist from API 26, so older devices skip this step.
        if (sdkInt >= 26) {
            NotificationChannelFactory notificationChannelFactory = VpnCoreConfig.notificationChannelFactory;
            NotificationChannel notificationChannel = notificationChannelFactory.createNotificationChannel(applicationContext);
            NotificationPoster notificationHelper = new NotificationPoster(applicationContext);
            if (sdkInt >= 26) {
                notificationHelper.notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Double-checked locking on the AppBlackList class. An empty asset set leaves the
        // blacklist null rather than storing an empty set.
        if (AppBlackList.blackList == null) {
            synchronized (AppBlackList.class) {
                if (AppBlackList.blackList == null) {
                    Set allFromAssets = AppBlackList.readAllFromAssets(applicationContext);
                    if (!allFromAssets.isEmpty()) {
                        AppBlackList.blackList = allFromAssets;
                    }
                }
            }
        }
        initialized = true;
    }
}
