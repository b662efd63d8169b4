/*
 * Holds the byte rates as raw longs and three SpeedValue texts. setSpeed converts one rate using
 * the current isSpeedUnitBits, so after that flag changes each text must be set again.
 */
package traffic;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * The latest total, download and upload rates of the speed indicator, each also kept as display
 * text (value and unit), in bits or bytes per second as isSpeedUnitBits says.
 */
public final class TrafficSnapshot {
    public final Context context;
    public long totalBytesPerSecond;
    public long downBytesPerSecond;
    public long upBytesPerSecond;
    public boolean isSpeedUnitBits;
    public final SpeedValue total = new SpeedValue();
    public final SpeedValue download = new SpeedValue();
    public final SpeedValue upload = new SpeedValue();

    public TrafficSnapshot(Context context) {
        this.context = context;
    }

    /**
     * One rate as text: for example 1536 B/s gives "1.5" and "KB/s", or "12" and "Kbps" in bits.
     */
    public final class SpeedValue {
        public String value = "0";
        public String unit = "B/s";

        public void setSpeed(long bytesPerSecond) {
            double speed = isSpeedUnitBits ? bytesPerSecond * 8.0 : bytesPerSecond;
            String[] units = isSpeedUnitBits
                    ? new String[]{"bps", "Kbps", "Mbps", "Gbps"}
                    : new String[]{"B/s", "KB/s", "MB/s", "GB/s"};
            int i = 0;
            // Divides by 1024 while the value is at least 1000 and a larger unit exists: 1000 B/s
            // becomes 0.98 KB/s and is shown as "1". Past the last unit the number just grows.
            while (speed >= 1000 && i < units.length - 1) {
                speed /= 1024;
                i++;
            }
            // Values under 10 keep one optional decimal and larger ones none, using the default
            // locale's separator.
            value = new DecimalFormat(speed < 10 ? "0.#" : "0").format(speed);
            unit = units[i];
        }
    }
}
