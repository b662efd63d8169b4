/*
 * Runs as a foreground service that every 5 seconds samples the device-wide byte counters, turns
 * the change since the previous sample into total, download and upload bytes per second, and
 * pushes them into an ongoing notification along with today's Wi-Fi and mobile received totals.
 * onCreate seeds the baseline counters and builds the snapshot and notifier. onStartCommand reads
 * the settings, lays out the notification views, registers the screen receiver, enters the
 * foreground once and starts the loop through scheduleUpdate. The screen receiver stops sampling
 * when the screen turns off and restarts it on screen-on or unlock.
 */
package net.melnovio;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ouhang.zhiqihe.R;

import app.settings.AppSettings;

import prefs.SharedPreferenceHolder;

import traffic.TrafficSnapshot;

import notify.WifiSpeedNotification;

import java.text.DecimalFormat;
import java.util.Calendar;

public final class NetworkSpeedService extends Service {

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the service, which is
	 * the main thread. updateTask and the receiver therefore share these fields without locking.
	 */
	public final Handler handler = new Handler();
	/**
	 * These are the baseline from the previous sample. updateTask overwrites them on each run, so
	 * each speed covers only the last interval.
	 */
	public long lastRxBytes = 0;
	public long lastTxBytes = 0;
	public long lastTimeMillis = 0;
	public TrafficSnapshot speedMeter;
	public WifiSpeedNotification notifier;
	public KeyguardManager keyguardManager;
	public boolean showOnLockScreen;
	/**
	 * Today's received totals as display text, or "-----" when they are unknown or the permission
	 * is denied. They are static, so they are shared across instances and keep their values after
	 * the service is gone.
	 */
	public static String wifiUsageText = "-----";
	public static String mobileUsageText = "-----";
	public final Runnable updateTask = new Runnable() {
		@Override
		public void run() {

			// TrafficStats totals are cumulative across all interfaces. Only their difference from
			// the stored baseline means anything here.
			long rxBytes = TrafficStats.getTotalRxBytes();
			long txBytes = TrafficStats.getTotalTxBytes();
			long downBytesDiff = rxBytes - lastRxBytes;
			long upBytesDiff = txBytes - lastTxBytes;

			long currentTimeMillis = System.currentTimeMillis();
			// Runs posted by the loop give about 5000 ms. The run that scheduleUpdate posts at
			// once measures from onCreate or from the previous run instead.
			long timeSpanDiff = currentTimeMillis - lastTimeMillis;
			String mobileData;

			// The daily totals are queried only when READ_PHONE_STATE is not denied. Otherwise
			// both texts fall back to the placeholder.
			boolean readPhoneStateGranted = ContextCompat.checkSelfPermission(NetworkSpeedService.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
			if (readPhoneStateGranted) {
				NetworkStatsManager networkStatsManager = (NetworkStatsManager) getApplicationContext().getSystemService(NETWORK_STATS_SERVICE);
				long wifiRxBytes = -1;
				try {
					// The clock is moved back to local midnight, so the bucket spans from 00:00 to
					// now. At 14:30, for example, it covers 14.5 hours.
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", calendar.getTimeInMillis(), System.currentTimeMillis());
					wifiRxBytes = bucket.getRxBytes();
				} catch (Exception e) {
					wifiRxBytes = -1;
				}
				wifiUsageText = formatBytes(wifiRxBytes);

				long mobileRxBytes = -1;
				try {
					Calendar calendar1 = Calendar.getInstance();
					calendar1.set(Calendar.HOUR_OF_DAY, 0);
					calendar1.set(Calendar.MINUTE, 0);
					calendar1.set(Calendar.SECOND, 0);
					calendar1.set(Calendar.MILLISECOND, 0);
					NetworkStats.Bucket bucket1 = networkStatsManager.querySummaryForDevice
							(ConnectivityManager.TYPE_MOBILE, null,
									calendar1.getTimeInMillis(), System.currentTimeMillis());
					mobileRxBytes = bucket1.getRxBytes();
				} catch (Exception e) {
					mobileRxBytes = -1;
				}
				mobileData = formatBytes(mobileRxBytes);
			} else {
				wifiUsageText = "-----";
				mobileData = "-----";

			}
			mobileUsageText = mobileData;

			// The baseline moves forward before the speeds are computed. This is safe because the
			// differences are already held in locals.
			lastRxBytes = rxBytes;
			lastTxBytes = txBytes;
			lastTimeMillis = currentTimeMillis;

			// bytes per second since the previous run
			long totalBytesDiff = downBytesDiff + upBytesDiff;
			long totalSpeed = 0;
			long downSpeed;
			long upSpeed;
			// Dividing by zero would throw when the clock has not advanced or has gone back, so
			// speeds fall to 0 then. Example: 250000 bytes down over 5000 ms gives
			// 250000*1000/5000 = 50000 B/s.
			if (timeSpanDiff > 0) {
				totalSpeed = totalBytesDiff * 1000 / timeSpanDiff;
				downSpeed = downBytesDiff * 1000 / timeSpanDiff;
				upSpeed = upBytesDiff * 1000 / timeSpanDiff;
			} else {
				upSpeed = 0;
				downSpeed = 0;
			}
			// The snapshot fields and its meter objects both get the new values before the
			// notifier reads the snapshot.
			speedMeter.totalBytesPerSecond = totalSpeed;
			speedMeter.downBytesPerSecond = downSpeed;
			speedMeter.upBytesPerSecond = upSpeed;
			speedMeter.total.setSpeed(totalSpeed);
			speedMeter.download.setSpeed(speedMeter.downBytesPerSecond);
			speedMeter.upload.setSpeed(speedMeter.upBytesPerSecond);
			notifier.updateNotification(speedMeter);
			// The task reschedules itself. Only removeCallbacks (on screen-off, in onDestroy or in
			// scheduleUpdate) stops the chain.
			handler.postDelayed(this, 5000);
		}
	};
	public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent == null || intent.getAction() == null) {
				return;
			}
			// Sampling stops while the screen is off. When the lock-screen option is off, the
			// notification drops to minimum priority, and it is reposted with the last snapshot so
			// the priority change takes effect.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				handler.removeCallbacks(updateTask);
				if (!showOnLockScreen) {
					notifier.builder.setPriority(Notification.PRIORITY_MIN);
				}
				notifier.updateNotification(speedMeter);
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// With the lock screen mode off and the keyguard locked, sampling waits for
				// USER_PRESENT. That action is only registered when showOnLockScreen is false.
				if (showOnLockScreen || !keyguardManager.isKeyguardLocked()) {
					notifier.builder.setPriority(Notification.PRIORITY_DEFAULT);
					scheduleUpdate();
				}
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				notifier.builder.setPriority(Notification.PRIORITY_DEFAULT);
				scheduleUpdate();
			}
		}
	};
	public boolean foregroundStarted = false;

	/**
	 * Picks the largest unit the value reaches, divides by it, and formats with grouping and at
	 * most one decimal. For example, 1536 gives "1.5 KB" and 5 gives "5 B". Since the last divisor
	 * is 1, any value of 1 or more gets a unit.
	 */
	public static String formatBytes(long bytes) {
		long[] divisors = new long[]{
				1024L * 1024L * 1024L * 1024, // 1 TB
				1024L * 1024 * 1024, // 1 GB
				1024L * 1024, // 1 MB
				1024L, // 1 KB
				1 // 1 byte
		};
		String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
		// Zero and the -1 failure marker both end up here and show as the placeholder.
		if (bytes < 1) {
			return "-----";
		}
		String result = "";
		for (int i = 0; i < divisors.length; i++) {
			long divisor = divisors[i];
			if (bytes >= divisor) {
				double output = bytes;
				result = units[i];
				if (divisor > 1) {
					output /= divisor;
				}
				// The separators come from the default locale, and the single fraction digit is
				// rounded half-even.
				result = new DecimalFormat("#,##0.#").format(output) + " " + result;
				break;
			}
		}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.e("Indicator Service :: ", "Indicator Service Start...");

		// Seeding here keeps the first sample from measuring against zero, which would report
		// every byte since boot as one interval's traffic.
		lastRxBytes = TrafficStats.getTotalRxBytes();
		lastTxBytes = TrafficStats.getTotalTxBytes();
		lastTimeMillis = System.currentTimeMillis();

		// onStartCommand and updateTask both dereference these objects, so they have to exist
		// before any start command arrives.
		speedMeter = new TrafficSnapshot(this);
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		notifier = new WifiSpeedNotification(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each cleanup step has its own try, so a failure in one does not skip the others.
		// Removing the callbacks first stops any further notification updates.
		try {
			handler.removeCallbacks(updateTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (screenReceiver != null) {
				unregisterReceiver(screenReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (foregroundStarted) {
				stopForeground(true);
				foregroundStarted = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("Indicator Service:", "Indicator service running!");

		intent.getExtras();

		// USER_PRESENT is added only when the lock-screen option is off, which matches the check
		// in the receiver's SCREEN_ON branch.
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		this.showOnLockScreen = AppSettings.isNotificationOnLockScreen();
		if (!showOnLockScreen) {
			screenFilter.addAction(Intent.ACTION_USER_PRESENT);
			screenFilter.setPriority(999);
		}
		// A repeated start command finds the receiver already registered by an earlier call. It is
		// unregistered first so that registering again with the possibly changed filter does not
		// stack a second registration.
		if (foregroundStarted) {
			this.unregisterReceiver(screenReceiver);
		}
		registerReceiver(screenReceiver, screenFilter);

		String speedUnit = AppSettings.getIndicatorSpeedUnit(this);
		// Compares the chosen unit with the bps label, ignoring case. A match makes the snapshot
		// show bits instead of bytes.
		boolean isSpeedBits = speedUnit.equalsIgnoreCase(getResources().getString(R.string.lbl_bps));
		speedMeter.isSpeedUnitBits = isSpeedBits;

		AppSettings.isNotificationOnLockScreen();
		notifier.offlineInfoEnabled = AppSettings.isHideWhenDisconnected();
		notifier.showMobileUsage = AppSettings.isShowDailyDataUsage();
		notifier.showWifiUsage = AppSettings.isShowDailyWifiUsage();
		// The settings button stays hidden when the key has never been stored.
		notifier.showSettingsButton = SharedPreferenceHolder.getInstance().contains("show_settings_button") ? SharedPreferenceHolder.preferences.getBoolean("show_settings_button", false) : false;
		AppSettings.getNotificationStyle();
		notifier.networkName = AppSettings.getNetworkName(notifier.context);
		// A network counts as connected only when its transport is Wi-Fi, cellular, Ethernet or
		// Bluetooth. When offline info is enabled and the device is offline, the plain info panel
		// replaces the data details.
		if (notifier.offlineInfoEnabled) {
			ConnectivityManager connectivityManager = (ConnectivityManager) notifier.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network activeNetwork = connectivityManager.getActiveNetwork();
			Boolean isConnected;
			if (activeNetwork == null) {
				isConnected = Boolean.FALSE;
			} else {
				NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
				isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
						|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
						|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
						|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
			}
			if (!isConnected) {
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_normal_info, View.VISIBLE);
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_data_details, View.GONE);
			} else {
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_normal_info, View.GONE);
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_data_details, View.VISIBLE);
			}
		} else {
			notifier.remoteViews.setViewVisibility(R.id.notify_rel_normal_info, View.GONE);
			notifier.remoteViews.setViewVisibility(R.id.notify_rel_data_details, View.VISIBLE);
		}
		if (notifier.showSettingsButton) {
			notifier.remoteViews.setViewVisibility(R.id.notify_rel_img_settings, View.VISIBLE);
		} else {
			notifier.remoteViews.setViewVisibility(R.id.notify_rel_img_settings, View.GONE);
		}
		// The divider shows only when both usage sections are shown.
		if (notifier.showWifiUsage && notifier.showMobileUsage) {
			notifier.remoteViews.setViewVisibility(R.id.notify_rel_vr, View.VISIBLE);
		} else {
			notifier.remoteViews.setViewVisibility(R.id.notify_rel_vr, View.GONE);
		}
		// With neither usage enabled, the usage rows are hidden and the label is shown instead.
		// The network name is toggled only when some usage is shown.
		if (!notifier.showWifiUsage && !notifier.showMobileUsage) {
			notifier.remoteViews.setViewVisibility(R.id.extra_data, View.GONE);
			notifier.remoteViews.setViewVisibility(R.id.notify_lin_data_usage, View.GONE);
			notifier.remoteViews.setViewVisibility(R.id.notify_lbl_no_wifi_mobile, View.VISIBLE);
		} else {
			notifier.remoteViews.setViewVisibility(R.id.extra_data, View.VISIBLE);
			notifier.remoteViews.setViewVisibility(R.id.notify_lbl_no_wifi_mobile, View.GONE);
			notifier.remoteViews.setViewVisibility(R.id.notify_lin_data_usage, View.VISIBLE);
			if (notifier.showMobileUsage) {
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_mobile_usage, View.VISIBLE);
			} else {
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_mobile_usage, View.GONE);
			}
			if (notifier.showWifiUsage) {
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_wifi_usage, View.VISIBLE);
			} else {
				notifier.remoteViews.setViewVisibility(R.id.notify_rel_wifi_usage, View.GONE);
			}
			if (AppSettings.isShowNetworkName()) {
				notifier.remoteViews.setViewVisibility(R.id.net_name, View.VISIBLE);
			} else {
				notifier.remoteViews.setViewVisibility(R.id.net_name, View.GONE);
			}
		}

		int color = notifier.context.getResources().getColor(R.color.theme_color_1);
		Log.e("Theme Color :", String.valueOf(AppSettings.getThemePosition() + ":" + color));
		// RemoteViews cannot take a color directly, so it calls setBackgroundColor on the root
		// view by method name.
		notifier.remoteViews.setInt(R.id.notify_rel_main, "setBackgroundColor", color);

		// The service enters the foreground with id 1 only once. Later start commands change only
		// the views, and those changes appear at the next updateNotification, which scheduleUpdate
		// triggers at once.
		if (!foregroundStarted) {
			startForeground(1, notifier.builder.build());
			foregroundStarted = true;
		}
		scheduleUpdate();

		// If the process is killed, the system restarts the service and delivers the last intent
		// again, so onStartCommand runs with it.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Removing before posting keeps a single chain of updateTask alive. Repeated calls restart the
	 * 5-second cycle instead of doubling it.
	 */
	public void scheduleUpdate() {
		handler.removeCallbacks(updateTask);
		handler.post(updateTask);
	}
}
