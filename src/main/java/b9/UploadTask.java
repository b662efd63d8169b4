/*
 * Measures upload throughput on a background thread. One random buffer, as long as the largest
 * entry of SIZES, is POSTed once at each size in turn to the same address, written in 64 KiB
 * pieces. Each piece updates currentRate from all bytes sent since start. After the loop, or after
 * any exception, finalRate is computed the same way. finished is written last, and all three
 * fields are volatile, so a reader that sees finished true also sees the final rate.
 */
package b9;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Uploads test data to a server's address in the background and measures the rate in Mbps:
 * currentRate() while running, finalRate() when finished; 0 means the upload failed. It POSTs
 * bodies of growing sizes and stops early after TIME_LIMIT_MS.
 */
public class UploadTask extends Thread {
    public static final int[] SIZES = {250_000, 500_000, 1_000_000, 2_000_000};
    public static final long TIME_LIMIT_MS = 10_000;

    public final String url;
    public volatile double currentRate;
    public volatile double finalRate;
    public volatile boolean finished;

    public UploadTask(String url) {
        this.url = url;
    }

    public double currentRate() {
        return currentRate;
    }

    public double finalRate() {
        return finalRate;
    }

    @Override
    public void run() {
        // Sized by the last entry of SIZES, the largest, so every request sends a prefix of this
        // one buffer.
        byte[] data = new byte[SIZES[SIZES.length - 1]];
        new Random().nextBytes(data);
        long start = System.nanoTime();
        long bytes = 0;
        try {
            for (int size : SIZES) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Sends a Content-Length of exactly size bytes and streams the body instead of
                // buffering it.
                connection.setFixedLengthStreamingMode(size);
                try (OutputStream out = connection.getOutputStream()) {
                    for (int off = 0; off < size; off += 65536) {
                        int n = Math.min(65536, size - off);
                        out.write(data, off, n);
                        bytes += n;
                        // Example: 1,000,000 bytes after 2 s gives 1e6 * 8 / 1e6 / 2 = 4 Mbps.
                        currentRate = bytes * 8 / 1e6 / ((System.nanoTime() - start) / 1e9);
                    }
                }
                // Reads the response to its end so the request is complete before the time check.
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() != -1) ;
                }
                // Checked only between requests, so a request under way always finishes and only
                // later sizes are skipped.
                if ((System.nanoTime() - start) / 1e6 > TIME_LIMIT_MS) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bytes counts only pieces already written, so after a failure the rate covers what was
        // sent; it is 0 when nothing was.
        finalRate = bytes == 0 ? 0 : bytes * 8 / 1e6 / ((System.nanoTime() - start) / 1e9);
        finished = true;
    }
}
