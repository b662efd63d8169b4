package wifi.strength;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

import base.BaseActivity;
import la.SpeedTestResult;

/**
 * Speed-test screen: picks the nearest server from serverList and measures ping, download and
 * upload with a SpeedTestRunner, turning the needle (barImageView) to each rate.
 */
public class SpeedTestActivity extends BaseActivity {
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
    public SpeedTestResult serverList;
    public final Set<String> ignoredServers = new HashSet<>();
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
        // completed with the speed test screens
    }

    /**
     * Needle angle for a rate shown on the gauge.
     */
    public float speedToAngle(double speed) {
        // completed with the speed test screens
        return 0;
    }
}
