package app.speedtest.ui;

import java.util.List;

import r2.s_2;

import s1.i_2;

/**
 * Both callbacks pass the permission list with a message and OK and cancel labels. b's message
 * points the user to Settings.
 */
public final class PermissionRationale implements u6.a_2, u6.b_2 {
    public static final PermissionRationale INSTANCE = new PermissionRationale();

    @Override
    public void a(s_2 request, List permissions) {
        request.e(permissions, "为了更好的用户体验，请允许我们访问您的系统权限", "好的", "取消");
    }

    public static final PermissionRationale SETTINGS_INSTANCE = new PermissionRationale();

    @Override
    public void b(i_2 request, List permissions) {
        request.i(permissions, "您需要在“设置”中手动授予必要的权限", "好的", "取消");
    }
}
