/*
 * Application subclass that, when the process starts, points the shared preference holder at the
 * default SharedPreferences, and offers static getters and setters for the app's switches and
 * display options. Every getter first asks the holder whether its key exists and returns a fixed
 * default when it does not; otherwise it reads the stored value through the holder's preferences
 * field. The getters read that static field, so they depend on onCreate having assigned it.
 * getNetworkName asks the system connectivity, Wi-Fi and telephony services to name the active
 * network.
 */
package app.settings;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.ouhang.zhiqihe.R;

import prefs.SharedPreferenceHolder;

public class AppSettings extends Application {

	/**
	 * Fallback theme position, returned by getThemePosition when no position is stored.
	 */
	public static final int DEFAULT_VALUE = 0;

	public AppSettings() {

	}

	/**
	 * The settings holder wraps the default preferences, so the service and the settings screen
	 * can read them before any screen has assigned them.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The static getters below read this field directly, so their results depend on this
		// assignment.
		SharedPreferenceHolder.preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * An absent key gives true, so a fresh install reports start-on-boot as enabled.
	 */
	public static boolean isStartOnBoot() {
		return SharedPreferenceHolder.getInstance().contains("start_on_boot")
				? SharedPreferenceHolder.preferences.getBoolean("start_on_boot", true)
				: true;
	}

	public static int getThemePosition() {
		return SharedPreferenceHolder.getInstance().contains("theme_position")
				? SharedPreferenceHolder.preferences.getInt("theme_position",
				DEFAULT_VALUE)
				: DEFAULT_VALUE;
	}

	/**
	 * isIndicatorShown reads this key, and several switch listeners check it before they call
	 * startMonitoring.
	 */
	public static void setIndicatorShown(boolean isShown) {
		SharedPreferenceHolder.getInstance().putBoolean("is_indicator_show", isShown);
	}

	public static boolean isIndicatorShown() {
		return SharedPreferenceHolder.getInstance().contains("is_indicator_show") ? SharedPreferenceHolder.preferences.getBoolean("is_indicator_show", false) : false;
	}

	/**
	 * The default text is loaded from the lbl_total string resource, which is the only reason this
	 * method needs a Context.
	 */
	public static String getIndicatorSpeedToShow(Context context) {
		SharedPreferenceHolder holder = SharedPreferenceHolder.getInstance();
		String defaultValue = context.getResources().getString(R.string.lbl_total);
		return holder.contains("indicator_speed_to_show") ? SharedPreferenceHolder.preferences.getString(
				"indicator_speed_to_show", defaultValue) : defaultValue;
	}
	/**
	 * Same pattern as above, with the lbl_Bps resource as the default unit.
	 */
	public static String getIndicatorSpeedUnit(Context context) {
		SharedPreferenceHolder holder = SharedPreferenceHolder.getInstance();
		String defaultValue = context.getResources().getString(R.string.lbl_Bps);
		return holder.contains("indicator_speed_unit") ? SharedPreferenceHolder.preferences.getString(
				"indicator_speed_unit", defaultValue) : defaultValue;
	}

	public static void setFloatingSwitch(boolean isSwitch) {
		SharedPreferenceHolder.getInstance().putBoolean("floating_switch", isSwitch);
	}

	public static boolean isFloatingSwitch() {
		return SharedPreferenceHolder.getInstance().contains("floating_switch") ? SharedPreferenceHolder.preferences.getBoolean("floating_switch", false) : false;
	}

	/**
	 * The up, total, down and signal flags default to true, so a fresh install shows all speed
	 * views; the three speed listeners keep at least one of up, total and down true.
	 */
	public static boolean isUpVisible() {
		return SharedPreferenceHolder.getInstance().contains("up_vis") ? SharedPreferenceHolder.preferences.getBoolean("up_vis", true) : true;
	}

	public static boolean isTotalVisible() {
		return SharedPreferenceHolder.getInstance().contains("total_vis") ? SharedPreferenceHolder.preferences.getBoolean("total_vis", true) : true;
	}

	public static boolean isDownVisible() {
		return SharedPreferenceHolder.getInstance().contains("down_vis") ? SharedPreferenceHolder.preferences.getBoolean("down_vis", true) : true;

	}

	public static boolean isSignalVisible() {
		return SharedPreferenceHolder.getInstance().contains("signal") ? SharedPreferenceHolder.preferences.getBoolean("signal", true) : true;
	}

	public static boolean isShowDailyDataUsage() {
		return SharedPreferenceHolder.getInstance().contains("show_daily_data_usage") ? SharedPreferenceHolder.preferences.getBoolean("show_daily_data_usage", false) : false;
	}

	public static boolean isNotificationOnLockScreen() {
		return SharedPreferenceHolder.getInstance().contains("notification_on_lock_screen") ? SharedPreferenceHolder.preferences.getBoolean("notification_on_lock_screen", false) : false;
	}

	public static boolean isHideWhenDisconnected() {
		return SharedPreferenceHolder.getInstance().contains("notification_hide_when_disconnected") ? SharedPreferenceHolder.preferences.getBoolean("notification_hide_when_disconnected", false) : false;
	}

	public static boolean isShowDailyWifiUsage() {
		return SharedPreferenceHolder.getInstance().contains("show_daily_wifi_usage") ? SharedPreferenceHolder.preferences.getBoolean("show_daily_wifi_usage", false) : false;
	}

	/**
	 * The stored notification priority title, or null when none was chosen.
	 */
	public static String getNotificationStyle() {
		return SharedPreferenceHolder.getInstance().contains("notification_priority") ? SharedPreferenceHolder.preferences.getString("notification_priority", null) : null;
	}

	public static boolean isShowNetworkName() {
		return SharedPreferenceHolder.getInstance().contains("show_network_name") ? SharedPreferenceHolder.preferences.getBoolean("show_network_name", false) : false;
	}

	/**
	 * The SSID of the connected Wi-Fi without quotes, the carrier name on mobile data, else "".
	 */
	public static String getNetworkName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or an active network that is not connected, gives an empty name.
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String ssid = wifiManager.getConnectionInfo().getSSID();
			// Android wraps a text SSID in double quotes, so "\"Home\"" becomes Home; a null SSID
			// gives "".
			return ssid == null ? "" : ssid.replace("\"", "");
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		}
		// Any other connection type, such as Ethernet, gets an empty name.
		return "";
	}

}
