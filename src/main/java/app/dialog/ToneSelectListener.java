/*
 * Confirms a tone choice. When a preview MediaPlayer exists, it is stopped and the selected tone
 * is saved and shown; the dialog closes in every case.
 */
package app.dialog;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import app.charging.AlarmListActivity;

import prefs.ThemePrefs;

public class ToneSelectListener implements View.OnClickListener {
    public ToneSelectListener(Dialog dialog) {
        this.dialog = dialog;
    }
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        MediaPlayer player = AlarmListActivity.player;
        if (player != null) {
            player.stop();
            ThemePrefs prefs = AlarmListActivity.preferenceHelper;
            // selectedTone is zero-based and saved as "tonenumber", while the label adds one, so
            // tone 0 shows as "Tone 1". "stopTone" is also reset to false.
            prefs.editor.putInt("tonenumber", AlarmListActivity.selectedTone);
            prefs.editor.commit();
            ThemePrefs stopPrefs = AlarmListActivity.preferenceHelper;
            stopPrefs.editor.putBoolean("stopTone", false);
            stopPrefs.editor.commit();
            ListView alarmListView = AlarmListActivity.alarmListView;
            AlarmListActivity.toneTextView.setText("Tone " + (AlarmListActivity.selectedTone + 1));
        }
        dialog.dismiss();
    }
}
