/*
 * Supplies PermissionX with its two dialogs, one explaining why permissions are requested and one
 * sending the user to Settings, passing the permission list it receives straight to the scope's
 * dialog call.
 */
package app.speedtest.ui;

import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

/**
 * Same behaviour as PermissionRationale. onExplainReason explains the request,
 * onForwardToSettings points the user to granting in Settings.
 */
public final class PermissionRationaleAlt implements ExplainReasonCallback, ForwardToSettingsCallback {
    public static final PermissionRationaleAlt INSTANCE = new PermissionRationaleAlt();

    @Override
    public void onExplainReason(ExplainScope request, List permissions) {
        request.showRequestReasonDialog(permissions, "为了更好的用户体验，请允许我们访问您的系统权限", "好的", "取消");
    }

    /**
     * The class holds no state, so INSTANCE and SETTINGS_INSTANCE behave identically and either
     * one can serve as both callbacks.
     */
    public static final PermissionRationaleAlt SETTINGS_INSTANCE = new PermissionRationaleAlt();

    @Override
    public void onForwardToSettings(ForwardScope request, List permissions) {
        request.showForwardToSettingsDialog(permissions, "您需要在“设置”中手动授予必要的权限", "好的", "取消");
    }
}
