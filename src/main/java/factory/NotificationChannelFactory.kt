/*
 * Contract for building a NotificationChannel and reporting its id, both from a Context.
 */
package factory

import android.app.NotificationChannel
import android.content.Context

interface NotificationChannelFactory {

    fun createNotificationChannel(context: Context): NotificationChannel

    fun getChannelId(context: Context): String
}
