/*
 * One object serves as a permission RequestCallback and as a colour picker click listener. The
 * target is stored as Object and cast by kind, so each kind must be paired with the right target
 * type or the cast throws: kind 5 needs a StartActivity, kind 6 a WifiToolActivity settings
 * listener, kind 1 a ColorPictureActivity. Any other kind does nothing in either callback.
 */
package handlers;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.ouhang.zhiqihe.R;
import com.permissionx.guolindev.callback.RequestCallback;
import com.ralrobex.pic_toolslibrary.ColorPictureActivity;

import java.util.List;

import app.charging.HomeActivity;
import app.charging.StartActivity;
import app.dialog.CancelDialogListener;
import app.dialog.OverlayPermissionListener;
import colorpicker.ColorPickerClickListener;
import wifi.strength.WifiToolActivity;

/**
 * Permission result and colour pick callback; kind tells which screen asked and so what follows.
 */
public final class ActivityHolder implements RequestCallback, ColorPickerClickListener {
    public final Object target;
    public final int kind;

    public ActivityHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // Kinds other than 5 and 6 reach default and ignore the result.
        switch (kind) {
            case 5:
                // StartActivity's start card: storage first, then the overlay permission.
                StartActivity start = (StartActivity) this.target;
                // The denied list goes into the toast in its string form, so every refused
                // permission name is shown.
                if (!allGranted) {
                    Toast.makeText(start, "这些权限被拒绝: " + deniedList, Toast.LENGTH_LONG).show();
                } else if (Settings.canDrawOverlays(start)) {
                    start.settings.editor.putString("permission_check", "yes");
                    start.settings.editor.commit();
                    start.startActivity(new Intent(start, HomeActivity.class));
                } else {
                    // With the overlay not yet allowed, a custom dialog asks for it; OK goes to
                    // the overlay permission listener and cancel to the cancel listener, and both
                    // receive the screen and the dialog.
                    Dialog dialog = new Dialog(start, R.style.TransparentBackground);
                    dialog.setContentView(R.layout.delete_dialog);
                    ((TextView) dialog.findViewById(R.id.text_v)).setText("显示充电动画需要“在其他应用上层显示”的权限");
                    dialog.findViewById(R.id.ok_btn).setOnClickListener(new OverlayPermissionListener(start, dialog));
                    dialog.findViewById(R.id.cancel_btn).setOnClickListener(new CancelDialogListener(start, dialog));
                    dialog.show();
                }
                break;
            case 6: {
                // WifiToolActivity's settings button: like the other three buttons, the screen
                // opens directly up to API 32, else after the notification permission step.
                WifiToolActivity.SettingsClickListener listener = (WifiToolActivity.SettingsClickListener) this.target;
                if (!allGranted) {
                    Toast.makeText(listener.activity, "这些权限被拒绝: " + deniedList, Toast.LENGTH_LONG).show();
                } else if (Build.VERSION.SDK_INT <= 32) {
                    listener.activity.openSettingsScreen();
                } else if (!listener.activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    listener.activity.checkNotificationPermission();
                } else {
                    listener.activity.proceedToPendingScreen();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Kind 1: the colour chosen for ColorPictureActivity's picture, which is refilled with it.
     */
    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        if (kind == 1) {
            ColorPictureActivity activity = (ColorPictureActivity) this.target;
            activity.color = selectedColor;
            activity.colorCard.setCardBackgroundColor(selectedColor);
            // eraseColor fills every pixel of the existing bitmap, and the preview is then given
            // that bitmap again to show the new fill.
            activity.bitmap.eraseColor(selectedColor);
            activity.previewImage.setImageBitmap(activity.bitmap);
        }
    }
}
