package app.picture;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrobex.pic_toolslibrary.ColorPictureActivity;
import com.ralrobex.pic_toolslibrary.PicToolsMainActivity;
import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;

import kotlinutil.KotlinIntrinsics;

/**
 * Main screen click handler. Kind 0 opens settings; every other kind opens ColorPictureActivity.
 */
public final class MainNavClickListener implements View.OnClickListener {
	public final int kind;
	public final PicToolsMainActivity mainActivity;

	@Override
	public final void onClick(View view) {
		Class<ColorPictureActivity> cls = ColorPictureActivity.class;
		Class<PicToolsSettingActivity> cls2 = PicToolsSettingActivity.class;
		switch (this.kind) {
			case 0:
				Activity activity = this.mainActivity;
				int DEFAULT_INT = PicToolsMainActivity.REQUEST_CODE;
				// Throws if the main activity is null, before any start call.
				KotlinIntrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, cls2));
				return;
			default:
				Activity activity2 = this.mainActivity;
				int DEFAULT_INT2 = PicToolsMainActivity.REQUEST_CODE;
				KotlinIntrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.startActivity(new Intent(activity2, cls));
				return;
		}
	}

	public MainNavClickListener(PicToolsMainActivity picToolsMainActivity, int kind) {
		this.kind = kind;
		this.mainActivity = picToolsMainActivity;
	}
}
