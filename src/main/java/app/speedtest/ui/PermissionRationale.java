package app.speedtest.ui;

import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

/**
 * Both callbacks pass the permission list with a message and OK and cancel labels.
 * onForwardToSettings's message points the user to Settings.
 */
public final class PermissionRationale implements ExplainReasonCallback, ForwardToSettingsCallback {
    public static final PermissionRationale INSTANCE = new PermissionRationale();

    @Override
    public void onExplainReason(ExplainScope request, List permissions) {
        request.showRequestReasonDialog(permissions, "为了更好的用户体验，请允许我们访问您的系统权限", "好的", "取消");
    }

    public static final PermissionRationale SETTINGS_INSTANCE = new PermissionRationale();

    @Override
    public void onForwardToSettings(ForwardScope request, List permissions) {
        request.showForwardToSettingsDialog(permissions, "您需要在“设置”中手动授予必要的权限", "好的", "取消");
    }
}
