/*
 * Builds and refreshes an ongoing, low-importance notification that shows network speed, Wi-Fi
 * signal strength and usage text. The constructor creates the "wifimeter" channel, the builder and
 * a template RemoteViews whose settings button opens AppSettingsActivity, so it must run before
 * updateNotification. Each updateNotification call copies that template, fills it from a
 * TrafficSnapshot, NetworkSpeedService's static usage strings and the Wi-Fi RSSI, and reposts
 * notification id 1. speedMode and showSettingsButton are read on every update, and
 * updateTrafficTotals keeps running byte counters in lastRxBytes and lastTxBytes between calls.
 */
package notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.ouhang.zhiqihe.R;

import app.settings.AppSettings;

import app.settings2.AppSettingsActivity;

import traffic.TrafficSnapshot;

import net.melnovio.NetworkSpeedService;

import java.text.DecimalFormat;

public final class WifiSpeedNotification {

    public Context context;

    public RemoteViews remoteViews;

    public Notification.Builder builder;
    public NotificationManager notificationManager;

    /**
     * These hold the counter readings from the previous updateTrafficTotals call; because they
     * start at zero, the first call measures everything counted since the device booted.
     */
    public double lastRxBytes = 0.0;
    public double lastTxBytes = 0.0;
    /**
     * These are text paints and a 96x96 bitmap, set up by initPaints from the constructor.
     */
    public Paint bigPaint;
    public Paint smallPaint;
    public Bitmap icon;
    public boolean started = false;

    /**
     * Picks the large speed figure: "up" shows upload, "down" shows download, and any other value,
     * including this default, shows the total.
     */
    public String speedMode = "total";
    /**
     * Read on each update; when false, the settings button is set to GONE so it takes no space in
     * the layout.
     */
    public boolean showSettingsButton;
    public boolean offlineInfoEnabled;
    public boolean showMobileUsage;
    public boolean showWifiUsage;
    public String networkName;
    public boolean dataEnabled;
    public boolean connected;

    public WifiSpeedNotification(Context context) {
        try {
            this.context = context;
            initPaints();
            // Read once here for the channel; updateNotification reads it again each time, so the
            // builder's visibility follows later changes.
            boolean isShow = AppSettings.isNotificationOnLockScreen();
            remoteViews = new RemoteViews(this.context.getPackageName(),
                    R.layout.layout_custom_notification);// 找到这个自定义的视图

            Intent nfIntent = new Intent(this.context,
                    AppSettingsActivity.class); // 自定义Notification跳转页面

            PendingIntent pendingIntent;

            // From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_MUTABLE
            // is used there; older versions get FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this.context, 0,
                        nfIntent, PendingIntent.FLAG_MUTABLE
                );
            } else {
                pendingIntent = PendingIntent.getActivity(this.context, 0,
                        nfIntent, PendingIntent.FLAG_UPDATE_CURRENT
                );
            }

            remoteViews.setOnClickPendingIntent(R.id.notify_rel_img_settings,
                    pendingIntent); // 设置跳转动作


            notificationManager = (NotificationManager) this.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The builder and the channel use the same id, "wifimeter", so every notification
            // posted here lands in the channel created below.
            builder = new Notification.Builder(this.context, "wifimeter"); // 创建Notification.Builder对象
            String id = "wifimeter";
            String name = "Product";
            String description = "Notifications regarding our app";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // A null sound keeps the channel silent, which matters because the notification is
            // reposted on every update.
            mChannel.setSound(null, null);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            if (isShow) {
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            } else {

                mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            }

            // On Android 8 and up, the channel must exist before notify is called; creating it
            // again with the same id does not add a second channel.
            notificationManager.createNotificationChannel(mChannel);

            builder.setChannelId("wifimeter");

            builder.setSmallIcon(R.drawable.ic_settings_wifi_data); // 启动时，在通知栏显示的图标
            builder.setContent(remoteViews);
            builder.setPriority(Notification.PRIORITY_LOW);
            builder.setVisibility(Notification.VISIBILITY_SECRET);
            // Ongoing keeps the user from swiping the notification away while monitoring runs.
            builder.setOngoing(true);
            builder.setLocalOnly(true);
            builder.setColorized(true);


            int mColor = this.context.getResources().getColor(R.color.theme_color_1);


            builder.setColor(mColor);

            if (isShow) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            } else {
                builder.setVisibility(Notification.VISIBILITY_SECRET);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pushes one snapshot to the notification. If remoteViews is null, nothing is posted, and any
     * exception is printed rather than thrown.
     */
    public void updateNotification(TrafficSnapshot trafficSnapshot) {
        try {
            String mode = speedMode;
            TrafficSnapshot.SpeedValue primarySpeedValue;
            if (mode.equals("up")) {
                primarySpeedValue = trafficSnapshot.upload;
            } else if (mode.equals("down")) {
                primarySpeedValue = trafficSnapshot.download;
            } else {
                primarySpeedValue = trafficSnapshot.total;
            }

            boolean isShow = AppSettings.isNotificationOnLockScreen();


            if (isShow) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            } else {
                builder.setVisibility(Notification.VISIBILITY_SECRET);
            }


            if (remoteViews != null) {
                // Works on a copy, so the constructor's template and its click intent stay
                // unchanged and every update starts from the same base.
                RemoteViews smallContentViews = remoteViews.clone();


                int mColor = this.context.getResources().getColor(R.color.theme_color_1);
                AppSettings.getThemePosition();

                smallContentViews.setInt(R.id.notify_rel_main, "setBackgroundColor", mColor);


                smallContentViews.setTextViewText(R.id.notify_txt_speed_value, primarySpeedValue.value);
                smallContentViews.setTextViewText(R.id.notify_txt_speed_unit, primarySpeedValue.unit);
                // Advances the received and sent counters, so the next call measures only traffic
                // since this one.
                updateTrafficTotals();

                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int rssi = wifiManager.getConnectionInfo().getRssi();

// Map RSSI to a percentage (scale from -100 to -50 dBm)
                int signalStrength = 0;
                // Clamps RSSI to the range -100 to -50 dBm and maps it linearly to 0–100. For
                // example, -75 dBm gives 100 * 25 / 50 = 50, and -60 dBm gives 80; the int cast
                // truncates any fraction.
                if (rssi <= -100) {
                    signalStrength = 0;
                } else if (rssi >= -50) {
                    signalStrength = 100;
                } else {
                    signalStrength = (int) (100.0f * (rssi - -100) / (-50 - -100));
                }

// Update the UI with the signal strength percentage
                smallContentViews.setTextViewText(R.id.signal_strength, " " + signalStrength + "%" + " ");
                smallContentViews.setTextViewText(R.id.notify_txt_download_speed, trafficSnapshot.download.value);
                smallContentViews.setTextViewText(R.id.notify_txt_download_speed_unit, trafficSnapshot.download.unit);

                smallContentViews.setTextViewText(R.id.notify_txt_upload_speed, trafficSnapshot.upload.value);
                smallContentViews.setTextViewText(R.id.notify_txt_upload_speed_unit, trafficSnapshot.upload.unit);

                // The usage strings come from static fields of NetworkSpeedService and are trimmed
                // before display.
                smallContentViews.setTextViewText(R.id.notify_txt_wifi_usage, NetworkSpeedService.wifiUsageText.trim());
                smallContentViews.setTextViewText(R.id.notify_txt_mobile_usage, NetworkSpeedService.mobileUsageText.trim());

                if (showSettingsButton) {
                    smallContentViews.setViewVisibility(R.id.notify_rel_img_settings, View.VISIBLE);
                } else {
                    smallContentViews.setViewVisibility(R.id.notify_rel_img_settings, View.GONE);
                }

                builder.setContent(smallContentViews);
                // The fixed id 1 makes each call replace the same notification instead of adding
                // another.
                notificationManager.notify(1, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures bytes received and sent since the previous call from the TrafficStats device
     * totals. Each amount is divided by 1024 while it is at least 1024, stepping through KB, MB
     * and GB. For example, 3,145,728 bytes becomes 3072 KB, then 3 MB, formatted as "3"; the
     * "##.##" pattern keeps at most two decimals.
     */
    public final void updateTrafficTotals() {
        try {
            double totalReceivedBytes = TrafficStats.getTotalRxBytes(); // In bytes
            double downloadBytes = TrafficStats.getTotalRxBytes() - lastRxBytes; // In bytes
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String downloadStr = decimalFormat.format(downloadBytes);
            context.getResources().getString(R.string.bytes_unit);
            if (downloadBytes >= 1024) {
                downloadBytes = downloadBytes / 1024.0d; // Convert to KB
                downloadStr = decimalFormat.format(downloadBytes);
                context.getResources().getString(R.string.kb_unit);
                if (downloadBytes >= 1024) {
                    downloadBytes = downloadBytes / 1024.0d; // Convert to MB
                    downloadStr = decimalFormat.format(downloadBytes);
                    context.getResources().getString(R.string.mb_unit);
                    if (downloadBytes >= 1024) {
                        downloadBytes = downloadBytes / 1024.0d; // Convert to GB
                        downloadStr = decimalFormat.format(downloadBytes);
                        context.getResources().getString(R.string.gb_unit);
                    }


                }


            }

            // Stores the reading taken before the delta, so the next call measures from this
            // point.
            lastRxBytes = totalReceivedBytes;

            double totalTransferredBytes = TrafficStats.getTotalTxBytes(); // In bytes
            double uploadBytes = TrafficStats.getTotalTxBytes() - lastTxBytes; // In bytes
            String uploadStr = decimalFormat.format(uploadBytes);
            context.getResources().getString(R.string.bytes_unit);
            if (uploadBytes >= 1024) {
                uploadBytes = uploadBytes / 1024.0d; // Convert to KB
                uploadStr = decimalFormat.format(uploadBytes);
                context.getResources().getString(R.string.kb_unit);
                if (uploadBytes >= 1024) {
                    uploadBytes = uploadBytes / 1024.0d; // Convert to MB
                    uploadStr = decimalFormat.format(uploadBytes);
                    context.getResources().getString(R.string.mb_unit);
                    if (uploadBytes >= 1024) {
                        uploadBytes = uploadBytes / 1024.0d; // Convert to GB
                        uploadStr = decimalFormat.format(uploadBytes);
                        context.getResources().getString(R.string.gb_unit);
                    }
                }


            }

            lastTxBytes = totalTransferredBytes;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets up white, anti-aliased, centred paints (65 px for large text, 40 px bold for small
     * text) and a 96x96 ARGB bitmap with a canvas over it.
     */
    public final void initPaints() {
        bigPaint = new Paint();
        bigPaint.setColor(Color.WHITE);
        bigPaint.setAntiAlias(true);
        bigPaint.setTextSize(65);
        bigPaint.setTextAlign(Paint.Align.CENTER);
        smallPaint = new Paint();
        smallPaint.setColor(Color.WHITE);
        smallPaint.setAntiAlias(true);
        smallPaint.setTextSize(40);
        smallPaint.setTextAlign(Paint.Align.CENTER);
        smallPaint.setTypeface(Typeface.DEFAULT_BOLD);
        icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
    }

}
