/*
 * Click handler for the main screen that starts one of two activities with a plain explicit Intent
 * carrying no extras; the choice is fixed by kind when the listener is built, so one instance
 * always opens the same screen.
 */
package app.picture;

import android.content.Intent;
import android.view.View;

import com.ralrobex.pic_toolslibrary.ColorPictureActivity;
import com.ralrobex.pic_toolslibrary.PicToolsMainActivity;
import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;

/**
 * Main screen click handler. Kind 0 opens settings; every other kind opens ColorPictureActivity.
 */
public final class MainNavClickListener implements View.OnClickListener {
	public final int kind;
	/**
	 * Serves as the launch context for both targets.
	 */
	public final PicToolsMainActivity mainActivity;

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
                mainActivity.startActivity(new Intent(mainActivity, PicToolsSettingActivity.class));
				return;
			default:
                mainActivity.startActivity(new Intent(mainActivity, ColorPictureActivity.class));
				return;
		}
	}

	public MainNavClickListener(PicToolsMainActivity picToolsMainActivity, int kind) {
		this.kind = kind;
		this.mainActivity = picToolsMainActivity;
	}
}
