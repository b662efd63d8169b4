/*
 * Plain holder of one network's texts; its ordering compares the signal strings first, then the
 * names ignoring case.
 */
package wifi;

/**
 * One network of the Wi-Fi list: name (SSID), status, security (scan capabilities) and signal
 * bucket "1" (strongest) to "4". Sorted strongest first, then by name.
 */
public class WifiItem implements Comparable<WifiItem> {
    public String name;
    public String status;
    public String security;
    public String signal;

    @Override
    public int compareTo(WifiItem other) {
        // String order works for single-digit buckets; String.valueOf turns a null field into
        // "null", which sorts after the digits.
        int bySignal = String.valueOf(signal).compareTo(String.valueOf(other.signal));
        return bySignal != 0 ? bySignal : String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }
}
