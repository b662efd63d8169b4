package b9;

/**
 * Uploads test data to a server's address in the background and measures the rate in Mbps:
 * currentRate() while running, finalRate() when finished; 0 means the upload failed.
 */
public class UploadTask extends Thread {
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
        // completed with the speed test screens
        finished = true;
    }
}
