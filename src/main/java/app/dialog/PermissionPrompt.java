/*
 * Supplies the PermissionX callbacks that show the explanation dialog and the go-to-settings
 * dialog, each with a message and labels for a confirm and a cancel button. The three shared
 * instances differ only by kind.
 */
package app.dialog;

import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

public final class PermissionPrompt implements ExplainReasonCallback, ForwardToSettingsCallback{
	
	public final int kind;
	
	public static final PermissionPrompt PROMPT_FIRST = new PermissionPrompt(0);
	public static final PermissionPrompt PROMPT_SECOND = new PermissionPrompt(1);
	public static final PermissionPrompt PROMPT_THIRD = new PermissionPrompt(2);

	public PermissionPrompt(int kind){
		this.kind = kind;	
	}
	
	@Override
	public void onExplainReason(ExplainScope dialogs, List permissions) {
		// Kind 0 (PROMPT_FIRST) shows its own message. Any other kind, including PROMPT_SECOND and
		// PROMPT_THIRD, falls to the default message.
		switch (kind) {

			case 0 :
			dialogs.showRequestReasonDialog(permissions, "需要您同意以下权限才能正常使用", "好的", "取消");
			break;
			
			default :
			dialogs.showRequestReasonDialog(permissions, "为了更好的用户体验，请允许我们访问您的系统权限", "好的", "取消");
			break;
		}
	}

	@Override
	public void onForwardToSettings(ForwardScope dialogs, List denied) {
		// The settings dialog uses the same text whatever the kind.
		dialogs.showForwardToSettingsDialog(denied, "您需要在“设置”中手动授予必要的权限", "好的", "取消");
	} 
}
