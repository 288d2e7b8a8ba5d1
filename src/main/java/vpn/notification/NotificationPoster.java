/*
 * Posts notifications through the NotificationManager looked up once at construction, always under
 * VpnStatusService.NOTIFICATION_ID.
 */
package vpn.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.solmelix.vpncore.VpnStatusService;

public final class NotificationPoster {
    public final NotificationManager notificationManager;

    public NotificationPoster(Context context) {
        // The context must be able to supply the notification service; the manager found here is
        // reused for every notify call.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts under the service's foreground id, so each call replaces the previous notification.
     */
    public final void notify(Notification notification) {
        notificationManager.notify(VpnStatusService.NOTIFICATION_ID, notification);
    }
}
