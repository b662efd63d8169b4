/*
 * Routes taps on the settings screen: kind 0 opens the policy viewer with a title from resources
 * and a fixed document address as content, and any other kind opens the feedback screen.
 */
package app.picture;

import android.content.Intent;
import android.view.View;

import com.ralrobex.pic_toolslibrary.PicFeedBackActivity;
import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;
import com.ralrobex.pic_toolslibrary.PolicyToolsActivity;
import com.ouhang.zhiqihe.R;


public final class SettingsClickListener implements View.OnClickListener {
	public final int kind;
	public final PicToolsSettingActivity settingsActivity;

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
                Intent intent = new Intent(settingsActivity, PolicyToolsActivity.class);
                intent.putExtra("TITLE", settingsActivity.getString(R.string.user_url));
                intent.putExtra("CONTENT", "https://legal.example/agreement/user.html");
                settingsActivity.startActivity(intent);
				return;
			default:
                settingsActivity.startActivity(new Intent(settingsActivity, PicFeedBackActivity.class));
				return;
		}
	}

	/**
	 * One listener per button; kind fixes the target for the listener's lifetime.
	 */
	public SettingsClickListener(PicToolsSettingActivity picToolsSettingActivity, int kind) {
		this.kind = kind;
		this.settingsActivity = picToolsSettingActivity;
	}
}
