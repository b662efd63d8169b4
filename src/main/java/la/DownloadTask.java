package la;

/**
 * Downloads test files from a server's base address in the background and measures the rate in
 * Mbps: currentRate while running, finalRate() when finished; 0 means the download failed.
 */
public class DownloadTask extends Thread {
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
        // completed with the speed test screens
        finished = true;
    }
}
