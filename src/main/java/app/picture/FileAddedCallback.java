/*
 * For each written file, records it in a caller-owned list and broadcasts a media-scan request for
 * its file URI.
 */
package app.picture;

import android.content.Intent;
import android.net.Uri;

import com.ralrobex.pic_toolslibrary.PictureNineActivity;

import java.io.File;
import java.util.ArrayList;

import app.functions.ItemConsumer;

public final class FileAddedCallback implements ItemConsumer {
	public final PictureNineActivity activity;
	public final ArrayList outputFiles;


	@Override
	public final void accept(Object obj) {
		File file = (File) obj;
		Uri fromFile = Uri.fromFile(file);
		// The list is the one passed to the constructor, so the caller sees each file as it is
		// added.
		outputFiles.add(file);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fromFile);
		activity.sendBroadcast(intent);
	}

	public FileAddedCallback(PictureNineActivity pictureNineActivity, ArrayList arrayList) {
		this.activity = pictureNineActivity;
		this.outputFiles = arrayList;
	}
}
