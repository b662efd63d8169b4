/*
 * Reacts to power connect and disconnect broadcasts by restarting the charging service and opening
 * or closing the charging screen. Nothing happens until "permission_check" is "yes". Without
 * overlay permission, both paths open the system overlay-permission settings instead. Any action
 * other than power connected is handled as a disconnect.
 */
package app.jalnetor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import app.charging.ChargingScreenActivity2;
import service.ServiceHelper;
import prefs.ThemePrefs;

public class ChargeReceiver extends BroadcastReceiver {
    public ThemePrefs prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new ThemePrefs is built from the broadcast's context on each call.
        this.prefs = new ThemePrefs(context);
        if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            // Written by StartActivity after it checks overlay permission; any other value,
            // including the default "no", ignores the event.
            String permissionCheck = this.prefs.preferences.getString("permission_check", "no");
            if (!permissionCheck.equals("yes")) {
                return;
            }
            Log.e("charg", "start ");
            Toast.makeText(context, "Charging ON", Toast.LENGTH_SHORT).show();
            if (Settings.canDrawOverlays(context)) {
                // Defaults to 1, so the charging screen opens unless the setting holds another
                // value.
                int chargeScreen = this.prefs.preferences.getInt("charging_screen", 1);
                // Charging state 1 and disconnected state 0 mark the plugged-in case; the
                // disconnect path sets the opposite values.
                this.prefs.setChargingState(1);
                // The stop flag is true only while the service is stopped and is cleared before
                // it starts again, so keep this order.
                this.prefs.setStopService(true);
                ServiceHelper.stopChargingService(context);
                this.prefs.setStopService(false);
                ServiceHelper.startChargingService(context);
                this.prefs.setDisconnectedState(0);
                if (chargeScreen == 1) {
                    Intent screenIntent = new Intent(context, ChargingScreenActivity2.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // receiver's context.
                    screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(screenIntent);
                    return;
                }
                return;
            }
            // Without overlay permission, send the user to the system settings screen
            Intent settingsIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(new StringBuilder().append("package:").append(context.getPackageName()).toString()));
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
            return;
        }
        // Uses the same permission gate as the connected branch.
        String permissionCheck = this.prefs.preferences.getString("permission_check", "no");
        if (!permissionCheck.equals("yes")) {
            return;
        }
        intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED");
        Log.e("charg", "stop ");
        Toast.makeText(context, "Charging OFF", Toast.LENGTH_SHORT).show();
        if (Settings.canDrawOverlays(context)) {
            this.prefs.setChargingState(0);
            this.prefs.setStopService(true);
            ServiceHelper.stopChargingService(context);
            this.prefs.setStopService(false);
            ServiceHelper.startChargingService(context);
            this.prefs.setDisconnectedState(1);
            // Closes the charging screen through its static instance if one is open; a null
            // instance means there is nothing to close.
            Activity activity = ChargingScreenActivity2.instance;
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        Intent settingsIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(new StringBuilder().append("package:").append(context.getPackageName()).toString()));
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settingsIntent);
    }
}
