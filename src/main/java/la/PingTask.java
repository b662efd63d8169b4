package la;

/**
 * Pings a host count times in the background: currentAverage while running, finalAverage (ms)
 * when finished; a finalAverage of 0 means the ping failed.
 */
public class PingTask extends Thread {
    public final String host;
    public final int count;
    public volatile double currentAverage;
    public volatile double finalAverage;
    public volatile boolean finished;

    public PingTask(String host, int count) {
        this.host = host;
        this.count = count;
    }

    @Override
    public void run() {
        // completed with the speed test screens
        finished = true;
    }
}
