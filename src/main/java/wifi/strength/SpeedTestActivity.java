/*
 * Binds the speed-test views in onCreate, shows the active network's type and starts a
 * ServerListTask at once; the start button then runs a SpeedTestRunner on a thread of its own. The
 * task and the runner are both handed this activity, and the views, formats and server list are
 * public fields, so those classes and this screen work on one shared set of state. speedToAngle is
 * a pure mapping from a rate to a needle angle.
 */
package wifi.strength;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

import app.speedtest.ui.SpeedTestRunner;
import base.BaseActivity;
import la.ServerListTask;

/**
 * Speed-test screen: picks the nearest server from serverList and measures ping, download and
 * upload with a SpeedTestRunner, turning the needle (barImageView) to each rate. The server list
 * is fetched from the start; a test that found no list cleared it, so the next start fetches again.
 */
public class SpeedTestActivity extends BaseActivity {
    /** Dial marks (rate shown) that split the needle's 270 degrees into equal steps. */
    public static final double[] DIAL_MARKS = {0, 1, 5, 10, 20, 50, 100};

    /** Needle angles: the current one and the one the last animation ended at. */
    public static float position = 0;
    public static float lastPosition = 0;

    public TextView statusText;
    public TextView serverNameText;
    public TextView serverLocationText;
    public TextView pingText;
    public TextView downloadText;
    public TextView uploadText;
    public TextView connectionTypeText;
    public Button startButton;
    public CompoundButton megabytesSwitch;
    public ServerListTask serverList;
    public final Set<String> ignoredServers = new HashSet<>();
    /**
     * Up to two fraction digits with trailing zeros dropped, so 12.5 shows as "12.5" and 3.0 as
     * "3"; megabyteFormat allows three.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    public final DecimalFormat megabyteFormat = new DecimalFormat("#.###");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_activity_speed_test);
        statusText = findViewById(R.id.net_speed_status);
        serverNameText = findViewById(R.id.net_speed_server_name);
        serverLocationText = findViewById(R.id.net_speed_server_location);
        pingText = findViewById(R.id.net_speed_ping);
        downloadText = findViewById(R.id.net_speed_download);
        uploadText = findViewById(R.id.net_speed_upload);
        connectionTypeText = findViewById(R.id.net_speed_connection_type);
        startButton = findViewById(R.id.net_speed_start);
        megabytesSwitch = findViewById(R.id.net_speed_megabytes);
        // getActiveNetworkInfo returns null when nothing is connected, hence the null check before
        // the type name is read.
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connectionTypeText.setText(network == null ? "无网络" : network.getTypeName());
        serverList = new ServerListTask(this);
        serverList.start();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before anything else so a second tap can't start a second runner thread
                // while this one is still working.
                startButton.setEnabled(false);
                // A null list is fetched again here, and its task is started before the runner
                // thread so the fetch is already under way when the measurement begins.
                if (serverList == null) {
                    serverList = new ServerListTask(SpeedTestActivity.this);
                    serverList.start();
                }
                // Runs off the main thread, where Android forbids network I/O.
                new Thread(new SpeedTestRunner(SpeedTestActivity.this)).start();
            }
        });
    }

    /**
     * Needle angle for a rate shown on the gauge: -135 (pointing down-left, 0) to 135 (down-right,
     * 100 and more), linear between the dial marks, 45 degrees per step.
     */
    public float speedToAngle(double speed) {
        // Finds the first mark at or above the speed and interpolates from the mark before it. For
        // 7.5 the loop stops at i = 3 (mark 10): step = (7.5 - 5) / (10 - 5) = 0.5, angle = -135 +
        // 45 * (2 + 0.5) = -22.5.
        for (int i = 1; i < DIAL_MARKS.length; i++) {
            if (speed <= DIAL_MARKS[i]) {
                // Math.max holds negative speeds at the first mark, so any speed below 0 gives
                // -135 rather than an angle past the start of the dial.
                double step = Math.max(0, speed - DIAL_MARKS[i - 1]) / (DIAL_MARKS[i] - DIAL_MARKS[i - 1]);
                return (float) (-135 + 45 * (i - 1 + step));
            }
        }
        // Reached for anything above 100, and also for NaN, since every comparison with NaN is
        // false.
        return 135;
    }
}
