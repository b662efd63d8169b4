/*
 * Runs as a Thread; callers poll currentAverage and wait for finished before reading finalAverage.
 * Failed attempts are skipped, so the average covers only the connections that succeeded.
 */
package la;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Pings a host count times in the background: currentAverage while running, finalAverage (ms)
 * when finished; a finalAverage of 0 means the ping failed. Each ping is the round trip of a TCP
 * connection to the host ("name" or "name:port", port 80 by default), so no ping program or raw
 * socket is needed.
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
        // The last colon splits name and port, so "host:443" uses port 443; a non-numeric port
        // makes parseInt throw out of run, and finished is never set.
        int colon = host.lastIndexOf(':');
        String name = colon < 0 ? host : host.substring(0, colon);
        int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
        double total = 0;
        int done = 0;
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                // The timed span includes the TCP handshake after the name was resolved at
                // construction, with a 5000 ms connect timeout per attempt.
                socket.connect(new InetSocketAddress(name, port), 5000);
                total += (System.nanoTime() - start) / 1e6;
                done++;
                currentAverage = total / done;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finalAverage = done == 0 ? 0 : total / done;
        finished = true;
    }
}
