/*
 * Posts and cancels system notifications built from LocalNotification values through the
 * NotificationManager. showNotification fills a Notification.Builder from the value and attaches a
 * broadcast PendingIntent to LocalNotificationClickReceiver that carries title, content and extra.
 * On Android O and later it also registers channel "001" before posting under the notification's
 * id. cancelById and cancelAll remove posted notifications by that same id or all at once, and the
 * class keeps no state between calls.
 */
package com.lordaren.push.notification2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build

import cn.obretor.push.flutter_wns_push.notification.LocalNotificationClickReceiver

class LocalNotifications {

    companion object {
        fun cancelAll(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.cancelAll()
        }
        /**
         * Takes the same id that showNotification passes to notify, so it removes the notification
         * posted for that LocalNotification.id.
         */
        fun cancelById(context: Context, id: Int) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.cancel(id)
        }


        /**
         * Returns 0 when the package lookup or its applicationInfo fails, so showNotification
         * still has a value to pass to setSmallIcon.
         */
        private fun getAppIcon(context: Context):Int {
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName,0)
                return packageInfo.applicationInfo!!.icon
            } catch (e:Exception) {
                return 0
            }
        }

        fun showNotification(context: Context, notification: LocalNotification) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val builder = Notification.Builder(context)
            // The null-safe check skips both null and empty titles, which leaves the builder's
            // title unset; the content check below works the same way.
            if (notification.title?.isEmpty() == false) {
                builder.setContentTitle(notification.title)
            }

            if (notification.content?.isEmpty() == false) {
                builder.setContentText(notification.content)
            }

            builder.setSmallIcon(getAppIcon(context))
            builder.setAutoCancel(true)
            // fireTime is only the timestamp shown on the notification; the notification is posted
            // at once below, not at that time.
            builder.setWhen(notification.fireTime)
            builder.setSound(null)

            val intent = Intent(context,LocalNotificationClickReceiver::class.java)

            intent.putExtra("title", notification.title)
            intent.putExtra("content", notification.content)
            intent.putExtra("extra", notification.extra)

            // Using notification.id as the request code gives one PendingIntent per id, and
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
            val pIntent = PendingIntent.getBroadcast(
                context,
                notification.id,
                intent,
                (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
            builder.setContentIntent(pIntent)


            // Channels exist only from API 26. Creating a channel whose id already exists does not
            // reset it, so every post reuses the one channel "001", with sound muted here as on
            // the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("001", "消息通知",
                    NotificationManager.IMPORTANCE_HIGH)
                channel.setSound(null,null)
                channel.enableLights(true)
                channel.lightColor = Color.GREEN
                channel.setShowBadge(true)
                notificationManager.createNotificationChannel(channel)
                builder.setChannelId("001")
            }

            val builtNotification = builder.build()
            // A later call with the same id replaces the notification already shown.
            notificationManager.notify(notification.id, builtNotification)
        }
    }
}
