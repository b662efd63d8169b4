/*
 * Runs as a Thread; readers poll the volatile currentRate during the run and check finished before
 * reading finalRate. Bytes from every request count toward one total over one clock started before
 * the first request, so connection setup lowers the rate.
 */
package la;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads test files from a server's base address in the background and measures the rate in
 * Mbps: currentRate while running, finalRate() when finished; 0 means the download failed. It asks
 * for baseUrl + "download?size=N" with growing sizes and stops early after TIME_LIMIT_MS.
 */
public class DownloadTask extends Thread {
    public static final int[] SIZES = {250_000, 500_000, 1_000_000, 2_000_000};
    public static final long TIME_LIMIT_MS = 10_000;

    public final String baseUrl;
    public volatile double currentRate;
    public volatile double finalRate;
    public volatile boolean finished;

    public DownloadTask(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public double finalRate() {
        return finalRate;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        long bytes = 0;
        byte[] buffer = new byte[65536];
        try {
            for (int size : SIZES) {
                try (InputStream in = new URL(baseUrl + "download?size=" + size).openStream()) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes += n;
                        // Mbps is bytes*8/1e6 over elapsed seconds: 1,250,000 bytes in 2 s gives
                        // 10 megabits / 2 = 5 Mbps.
                        currentRate = bytes * 8 / 1e6 / ((System.nanoTime() - start) / 1e9);
                    }
                }
                // The limit is checked only between files, so a file already started is read to
                // its end.
                if ((System.nanoTime() - start) / 1e6 > TIME_LIMIT_MS) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception the bytes already read still count, so a partial download gives a
        // nonzero rate; only zero bytes gives 0.
        finalRate = bytes == 0 ? 0 : bytes * 8 / 1e6 / ((System.nanoTime() - start) / 1e9);
        finished = true;
    }
}
