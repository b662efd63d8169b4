package app.picture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrobex.pic_toolslibrary.PicFeedBackActivity;
import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;
import com.ralrobex.pic_toolslibrary.PolicyToolsActivity;
import com.ouhang.zhiqihe.R;

import kotlin.reflect.KProperty;
import kotlinutil.KotlinIntrinsics;

/**
 * Settings click handler. Kind 0 opens the user agreement in PolicyToolsActivity; every other kind
 * opens feedback.
 */
public final class SettingsClickListener implements View.OnClickListener {
	public final int kind;
	public final PicToolsSettingActivity settingsActivity;

	@Override
	public final void onClick(View view) {
		Class<PolicyToolsActivity> cls = PolicyToolsActivity.class;
		Class<PicFeedBackActivity> cls2 = PicFeedBackActivity.class;
		switch (this.kind) {
			case 0:
				Activity activity = this.settingsActivity;
				KProperty<Object>[] properties = PicToolsSettingActivity.properties;
				// Throws if the settings activity is null, before any start call.
				KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(activity, cls);
                // TITLE carries the localized heading and CONTENT the agreement URL.
                intent.putExtra("TITLE", activity.getString(R.string.user_url));
                intent.putExtra("CONTENT", "https://legal.example/agreement/user.html");
                activity.startActivity(intent);
				return;
			default:
				Activity activity2 = this.settingsActivity;
				KProperty<Object>[] properties2 = PicToolsSettingActivity.properties;
				KotlinIntrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.startActivity(new Intent(activity2, cls2));
				return;
		}
	}

	public SettingsClickListener(PicToolsSettingActivity picToolsSettingActivity, int kind) {
		this.kind = kind;
		this.settingsActivity = picToolsSettingActivity;
	}
}
