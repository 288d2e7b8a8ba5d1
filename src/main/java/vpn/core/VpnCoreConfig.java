/*
 * Process-wide static configuration for the VPN core: VPN factories by connection type,
 * notification factories, an optional connection filter, a timeout, and the activity that
 * notifications open. VpnSdkInitializer fills in any missing factories. Helpers build the
 * notification's content intent and open the core's private preferences.
 */
package vpn.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.solmelix.vpncore.base.VPN;

import factory.NotificationChannelFactory;
import factory.NotificationFactory;
import factory.VpnFactory;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import vpn.connection.ConnectionType;

public final class VpnCoreConfig {
    public static final VpnCoreConfig instance = new VpnCoreConfig();
    /**
     * Insertion-ordered map with one factory per type. Registering a second factory of the same
     * type replaces the first.
     */
    public static final LinkedHashMap<ConnectionType, VpnFactory> factoriesByType = new LinkedHashMap<>();
    public static Class<?> activityClass = null;
    public static ConnectionFilter blackListFilter = null;
    public static NotificationChannelFactory notificationChannelFactory = null;
    public static NotificationFactory notificationFactory = null;
    public static long timeoutMillis;

    /**
     * Returns null when no activity class is set. On API 31 and above an explicit mutability flag
     * is required, so FLAG_MUTABLE is added.
     */
    public static final PendingIntent createContentIntent(Context context) {
        if (activityClass == null) {
            return null;
        }
        Intent intent = new Intent(context, activityClass);
        int sdkInt = Build.VERSION.SDK_INT;
        return PendingIntent.getActivity(context, 0, intent, sdkInt >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static final SharedPreferences getPreferences(Context context) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("vpn_core_local_cfg", 0);
        return sharedPreferences;
    }

    /**
     * Takes a Kotlin Continuation, so implementations can suspend and then deliver a Boolean
     * result for the list.
     */
    public interface ConnectionFilter {
        Object upload(List<VPN.ConnectionInfo> list, Continuation<? super Boolean> continuation);
    }
}
