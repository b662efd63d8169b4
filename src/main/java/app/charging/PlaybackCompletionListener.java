/*
 * Resets the tone list when a preview finishes playing: it resets the playing row's views,
 * releases and nulls AlarmListActivity's shared static player, and sets playingPosition to -1.
 */
package app.charging;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final AlarmListActivity.ToneAdapter adapter;

    public PlaybackCompletionListener(AlarmListActivity.ToneAdapter toneAdapter) {
        adapter = toneAdapter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (adapter.playingHolder != null) {
            adapter.resetHolder(adapter.playingHolder);
        }
        AlarmListActivity.player.release();
        AlarmListActivity.player = null;
        adapter.playingPosition = -1;
    }
}
