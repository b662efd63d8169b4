/*
 * Maps three unrelated callbacks onto one object, and each callback casts the single target field
 * to the type it needs. An IME content commit is rebuilt as a ContentInfoCompat and offered to the
 * target View through ViewCompat.performReceiveContent. A permission result sends the target's
 * activity to the Wi-Fi details screen, the notification check or the pending screen, or shows a
 * toast that lists the denied permissions. A colour pick stores the colour as hex text on the LED
 * activity and tints its preview card.
 */
package app.input;

import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import com.base.toolslibrary.activity.LedActivity;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import colorpicker.ColorPickerClickListener;
import wifi.strength.WifiToolActivity;

/**
 * One class answering three callbacks; target's type depends on the callback: a View for content
 * commits, a WifiDetailsClickListener for permission results, a LedActivity for colour picks. A
 * target of another type throws ClassCastException.
 */
public final class ContentCommitHandler implements ContentCommitCallback, ColorPickerClickListener, RequestCallback {

    public final Object target;

    /**
     * Stores the argument as given, with no type check until a callback runs.
     */
    public ContentCommitHandler(Object obj) {
        this.target = obj;
    }


    /**
     * Returns true only when the View takes the whole content. It returns false when the
     * permission request throws or some content is left over, and ContentInputConnection then
     * passes the commit to the wrapped connection.
     */
    public boolean onCommitContent(InputContentHolder inputContentHolder, int flags, Bundle bundle) {
        View view = (View) this.target;
        // Read permission on the content URI was requested by the IME
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // A throw here ends the commit before any ClipData is built.
            try {
                ((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) ((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).getInfo();
            // The caller's bundle is copied rather than written to, so its extras stay unchanged.
            // A null bundle becomes a fresh empty one.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // The InputContentInfo goes into the extras so the receiving View can reach it through
            // the content's extras.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        // The ClipData has exactly one item, the content URI, under the content's own description.
        ClipData clipData = new ClipData(((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).info.getDescription(), new ClipData.Item(((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).info.getContentUri()));
        // The builder picks its implementation by API level.
        ContentInfoCompat.Builder contentInfoBuilder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        contentInfoBuilder.setLinkUri(((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).info.getLinkUri());
        // Without the read-permission flag this is the caller's original bundle, which may be
        // null.
        contentInfoBuilder.setExtras(bundle);
        // Handled when nothing of the content is left over
        return ViewCompat.performReceiveContent(view, contentInfoBuilder.build()) == null;
    }


    @Override
    public void onResult(boolean allGranted, List<String> grantedPermissions, List<String> deniedPermissions) {
        // All later steps act on this listener's activity.
        WifiToolActivity.WifiDetailsClickListener wifiDetailsClickListener = (WifiToolActivity.WifiDetailsClickListener) this.target;
        if (allGranted) {
            // S_V2 is API 32. POST_NOTIFICATIONS is a runtime permission only from API 33, so
            // older devices go straight to the details screen.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                wifiDetailsClickListener.activity.openWifiDetailsScreen();
                return;
            }
            // On API 33 and up, the notification permission check runs when no rationale is due.
            // When a rationale should be shown, the pending screen opens instead.
            if (!wifiDetailsClickListener.activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                wifiDetailsClickListener.activity.checkNotificationPermission();
                return;
            } else {
                wifiDetailsClickListener.activity.proceedToPendingScreen();
                return;
            }
        }
        // Reached only when allGranted is false. The text is the fixed prefix followed by the
        // list's toString form, such as [a, b].
        StringBuilder sb = new StringBuilder();
        sb.append("这些权限被拒绝: ");
        sb.append(deniedPermissions);
        Toast.makeText(wifiDetailsClickListener.activity, sb.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int color, Integer[] colors) {
        // color is the picked ARGB int; the colors array is not read.
        LedActivity ledActivity = (LedActivity) this.target;
        // Eight lowercase hex digits with the alpha byte, as Color.parseColor reads them back:
        // 0x05FF0000 gives "#05ff0000".
        ledActivity.backgroundColorHex = String.format("#%08x", color);
        // The hex string is stored before this, so it keeps the new colour even if updating the
        // card throws.
        try {
            ledActivity.previewCard.setCardBackgroundColor(color);
        } catch (Exception e) {
        }
    }
}
