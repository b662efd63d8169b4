/*
 * Sets the blend screen's progress bar from a 0 to 1 fraction; it touches a view, so it must run
 * on the UI thread.
 */
package app.picture;

import androidx.core.widget.ContentLoadingProgressBar;

import com.ouhang.zhiqihe.R;

public final class ProgressUpdater implements Runnable {
	public final ImageBlendThread host;
	public final float progress;

	@Override
	public final void run() {
		ContentLoadingProgressBar contentLoadingProgressBar = host.activity.findViewById(R.id.progress_bar);
		// Scaled to percent and truncated by the cast: 0.5f gives 50, 1.0f gives 100.
		contentLoadingProgressBar.setProgress((int) (progress * 100.0f));
	}

	public ProgressUpdater(ImageBlendThread thread, float progress) {
		this.host = thread;
		this.progress = progress;
	}
}
