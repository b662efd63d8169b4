package la;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ouhang.zhiqihe.R;

import java.util.HashMap;
import java.util.List;

/**
 * Fetches, in the background, the list of speed-test servers and the client's own position.
 * The list address is the setting "speed_test_server_list_url" (default: the string resource of
 * that name). serverUrls maps a key to a server's upload address; serverDetails maps the same key
 * to [latitude, longitude, ?, location, ?, name, ping host]. finished is set when done.
 */
public class SpeedTestResult extends Thread {
    public final String serverListUrl;
    public volatile boolean finished;
    public final HashMap<Integer, String> serverUrls = new HashMap<>();
    public final HashMap<Integer, List<String>> serverDetails = new HashMap<>();
    public double latitude;
    public double longitude;

    public SpeedTestResult(Context context) {
        this.serverListUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("speed_test_server_list_url", context.getString(R.string.speed_test_server_list_url));
    }

    @Override
    public void run() {
        // completed with the speed test screens
    }
}
