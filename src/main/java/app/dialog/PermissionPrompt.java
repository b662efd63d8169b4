package app.dialog;

import java.util.List;

import app.permission.PromptContent;
import app.permission.RationaleContent;

import app.prompt.PromptDialogs;

import app.rationale.RationaleDialogs;

/**
 * Permission prompt texts. Kind 0 uses its own confirm message; every other kind, including 1 and
 * 2, uses the default one.
 */
public final class PermissionPrompt implements PromptContent, RationaleContent{
	
	public final int kind;
	
	public static final PermissionPrompt PROMPT_FIRST = new PermissionPrompt(0);
	public static final PermissionPrompt PROMPT_SECOND = new PermissionPrompt(1);
	public static final PermissionPrompt PROMPT_THIRD = new PermissionPrompt(2);

	public PermissionPrompt(int kind){
		this.kind = kind;	
	}
	
	@Override
	public void fill(PromptDialogs dialogs, List permissions) {
		switch (kind) {

			case 0 :
			dialogs.showConfirm(permissions, "需要您同意以下权限才能正常使用", "好的", "取消");
			break;
			
			default :
			dialogs.showConfirm(permissions, "为了更好的用户体验，请允许我们访问您的系统权限", "好的", "取消");
			break;
		}
	}

	@Override
	public void fillRationale(RationaleDialogs dialogs, List denied) {
		// The settings hint is the same for every kind.
		dialogs.showSettingsHint(denied, "您需要在“设置”中手动授予必要的权限", "好的", "取消");
	} 
}
