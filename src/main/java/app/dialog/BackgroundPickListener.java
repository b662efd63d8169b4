/*
 * Handles a tap on a background thumbnail. It saves the tapped position, switches to gallery mode
 * and marks the current theme as using a built-in background, then shows the chosen bitmap at
 * once. Each preference write is committed right away.
 */
package app.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.charging.ChargingScreenActivity;

import listener.RecyclerItemClickListener;

public class BackgroundPickListener implements RecyclerItemClickListener.ItemClickCallback {

	public final ChargingScreenActivity host;

	public BackgroundPickListener(ChargingScreenActivity host) {
		this.host = host;
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}

	@Override
	public void onItemClick(View view, int position) {
		// The list position serves both as the stored background number and as the index into
		// bgBitmaps, so both must follow the same order.
		host.prefs.editor.putInt("bgnum", position);
		host.prefs.editor.commit();
		host.prefs.setGalleryMode(1);
		// For themeNumber "3", setTheme3(1) runs and galleryonoff_theme3 becomes 0. Values outside
		// 1 to 10 change no theme key, and a non-numeric string throws after bgnum is already
		// saved.
		int theme = Integer.parseInt(host.themeNumber);
		if (theme == 1) {
			host.prefs.setTheme1(1);
			host.prefs.editor.putInt("galleryonoff_theme1", 0);
			host.prefs.editor.commit();
		} else if (theme == 2) {
			host.prefs.setTheme2(1);
			host.prefs.editor.putInt("galleryonoff_theme2", 0);
			host.prefs.editor.commit();
		} else if (theme == 3) {
			host.prefs.setTheme3(1);
			host.prefs.editor.putInt("galleryonoff_theme3", 0);
			host.prefs.editor.commit();
		} else if (theme == 4) {
			host.prefs.setTheme4(1);
			host.prefs.editor.putInt("galleryonoff_theme4", 0);
			host.prefs.editor.commit();
		} else if (theme == 5) {
			host.prefs.setTheme5(1);
			host.prefs.editor.putInt("galleryonoff_theme5", 0);
			host.prefs.editor.commit();
		} else if (theme == 6) {
			host.prefs.setTheme6(1);
			host.prefs.editor.putInt("galleryonoff_theme6", 0);
			host.prefs.editor.commit();
		} else if (theme == 7) {
			host.prefs.setTheme7(1);
			host.prefs.editor.putInt("galleryonoff_theme7", 0);
			host.prefs.editor.commit();
		} else if (theme == 8) {
			host.prefs.setTheme8(1);
			host.prefs.editor.putInt("galleryonoff_theme8", 0);
			host.prefs.editor.commit();
		} else if (theme == 9) {
			host.prefs.setTheme9(1);
			host.prefs.editor.putInt("galleryonoff_theme9", 0);
			host.prefs.editor.commit();
		} else if (theme == 10) {
			host.prefs.setTheme10(1);
			host.prefs.editor.putInt("galleryonoff_theme10", 0);
			host.prefs.editor.commit();
		}
		// This runs for every position, so bgBitmaps needs an entry at each position the list can
		// report.
		host.mainBgLayout.setBackground(new BitmapDrawable(host.getResources(), host.bgBitmaps[position]));
	}
}
