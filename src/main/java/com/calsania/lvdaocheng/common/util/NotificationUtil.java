/*
 * Shows, re-shows and cancels download notifications keyed by int id, caching each built
 * Notification in a static map shared by all calls. showNotification builds and posts a
 * notification only once per id, updateProgress re-posts the cached object, and cancel removes it
 * from both the system and the map so the next show for that id builds a new one.
 */
package com.calsania.lvdaocheng.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.calsania.lvdaocheng.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {

    private NotificationManager manager;
    /**
     * Id-to-notification cache shared by all three methods; an entry lives from showNotification
     * until cancel.
     */
    private static Map<Integer,Notification> map = new HashMap<>();

    /**
     * 显示通知
     *
     * @param context 当前上下文
     * @param id      notification的id
     */
    public static void showNotification(Context context, int id) {
        // When the id is already cached the method returns before building anything, so repeated
        // calls neither re-post nor change the notification.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 如果map中已经包含了当前的Id就不再新建通知来显示了
        if (map.containsKey(id)) {
            return;
        }
        Notification notification = null;
        // 针对api版本的不同，设置不同的样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 利用NotificationChannel来做渠道
            NotificationChannel channel = new NotificationChannel("ldc_channel",
                    "ldc_channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            // The channel is constructed with default importance, then silenced and lowered to LOW
            // before it is registered, so it is registered as low importance with no sound.
            channel.setSound(null, null);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);

            // Both branches inflate the same custom layout; on API 26 and above it is attached
            // with setCustomContentView and the channel id, below that with setContent.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);
            notification = new Notification.Builder(context)
                    .setChannelId("ldc_channel")
                    .setContentTitle("正在下载")
                    .setCustomContentView(remoteViews)
                    .setSound(null)
                    .setVibrate(null)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher).build();
        } else {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);
            notification = new Notification.Builder(context)
                    .setContentTitle("正在下载")
                    .setContent(remoteViews)
                    .setSound(null)
                    .setVibrate(null)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setSmallIcon(R.mipmap.ic_launcher).build();
        }
        // Cached before posting so updateProgress can later re-post this exact object.
        map.put(id, notification);
        manager.notify(id, notification);
    }

    /**
     * 关闭通知
     *
     * @param context 当前上下文
     * @param id      开启的notification的id
     */
    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
        // Dropping the entry lets a later showNotification with this id build a fresh
        // notification.
        map.remove(id);
    }

    /**
     * 重新显示已创建的通知
     *
     * @param context  当前上下文
     * @param id       需要重新显示的notification的id
     * @param progress 进度（未使用）
     */
    public static void updateProgress(Context context, int id, int progress) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = map.get(id);
        // 重新显示
        if (notification != null) {
            // Re-posts the cached object unchanged; with no entry for the id nothing is shown.
            manager.notify(id, notification);
        }
    }
}
