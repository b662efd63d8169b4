package app.input;

import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import com.base.toolslibrary.activity.LedActivity;

import java.util.List;

import wifi.strength.WifiToolActivity;

/**
 * One class answering three callbacks; target's type depends on the callback: a View for content
 * commits, a PermissionCallbackHolder for permission results, a LedActivity for colour picks. A
 * target of another type throws ClassCastException.
 */
public final class ContentCommitHandler implements ContentCommitCallback, v3.a_2,u6.c_2 {

    public final Object target;

    public ContentCommitHandler(Object obj) {
        this.target = obj;
    }


    public boolean onCommitContent(InputContentHolder inputContentHolder, int flags, Bundle bundle) {
        View view = (View) this.target;
        // Read permission on the content URI was requested by the IME
        if ((flags & 1) != 0) {
            try {
                ((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // Done only after the grant succeeds; if requestPermission throws, false goes back to
            // the caller.
            InputContentInfo inputContentInfo = (InputContentInfo) ((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).getInfo();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // A copy, so the caller's Bundle never receives the extra.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).info.getDescription(), new ClipData.Item(((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).info.getContentUri()));
        // The builder class is chosen by API level: SDK 31 and later use a different one.
        k0.c_2.b_2 contentInfoBuilder = Build.VERSION.SDK_INT >= 31 ? new k0.c_2.a_2(clipData, 2) : new k0.c_2.c_3(clipData, 2);
        contentInfoBuilder.c(((InputContentHolder.InputContentInfoImpl) inputContentHolder.impl).info.getLinkUri());
        contentInfoBuilder.b(bundle);
        // Handled when nothing of the content is left over
        return k0.a0_2.k(view, contentInfoBuilder.a()) == null;
    }


    @Override
    public void b(boolean allGranted, List grantedPermissions, List deniedPermissions) {
        WifiToolActivity.PermissionCallbackHolder permissionCallbackHolder = (WifiToolActivity.PermissionCallbackHolder) this.target;
        if (allGranted) {
            // Up to SDK 32 no notification permission step is needed, so the details screen opens
            // straight away.
            if (Build.VERSION.SDK_INT <= 32) {
                permissionCallbackHolder.activity.openWifiDetailsScreen();
                return;
            }
            if (!permissionCallbackHolder.activity.shouldShowRequestPermissionRationale("112")) {
                permissionCallbackHolder.activity.checkNotificationPermission();
                return;
            } else {
                permissionCallbackHolder.activity.proceedToPendingScreen();
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("这些权限被拒绝: ");
        sb.append(deniedPermissions);
        // The toast duration value 1 is Toast.LENGTH_LONG.
        Toast.makeText(permissionCallbackHolder.activity, sb.toString(), 1).show();
    }

    @Override
    public void c(DialogInterface dialogInterface, int color, Integer[] colors) {
        LedActivity ledActivity = (LedActivity) this.target;
        int ignored = LedActivity.M;
        // Hex keeps the alpha byte, lowercase and unpadded: 0xFFFF0000 gives "#ffff0000", while
        // 0x000000FF gives only "#ff".
        ledActivity.K = "#" + Integer.toHexString(color);
        // A failure to recolour the card is ignored; the colour string is already stored.
        try {
            ledActivity.C.setCardBackgroundColor(color);
        } catch (Exception e) {
        }
    }
}
