/*
 * The list address is read in the constructor, so the setting is fixed when the task is built. run
 * streams the XML through a pull parser, taking latitude and longitude from the client tag and
 * filling both maps from each server tag under one shared counter key. The maps are plain HashMaps
 * written on this thread, so readers should wait for finished.
 */
package la;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Xml;

import com.ouhang.zhiqihe.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches, in the background, the list of speed-test servers and the client's own position.
 * The list address is the setting "speed_test_server_list_url" (default: the string resource of
 * that name): an XML document with the client's position, <client lat lon/>, and one
 * <server url lat lon id name country sponsor host/> per server. serverUrls maps a key (1, 2, ... in
 * list order; 0 stands for none) to a server's upload address; serverDetails maps the same key to
 * [lat, lon, id, name (the city, shown as location), country, sponsor (shown as name), host (for
 * ping)]. finished is set when the list is read; a failed fetch leaves it unset.
 */
public class ServerListTask extends Thread {
    public final String serverListUrl;
    public volatile boolean finished;
    public final HashMap<Integer, String> serverUrls = new HashMap<>();
    public final HashMap<Integer, List<String>> serverDetails = new HashMap<>();
    /**
     * Not volatile; another thread sees these values through its later read of finished, which is
     * written after them.
     */
    public double latitude;
    public double longitude;

    public ServerListTask(Context context) {
        this.serverListUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("speed_test_server_list_url", context.getString(R.string.speed_test_server_list_url));
    }

    @Override
    public void run() {
        try (InputStream in = new URL(serverListUrl).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // This order fixes the index layout of every details list, from 0 for lat to 6 for
            // host.
            String[] names = {"lat", "lon", "id", "name", "country", "sponsor", "host"};
            int key = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags matter; text, end tags and unknown element names are passed
                // over.
                if (event != XmlPullParser.START_TAG) continue;
                if (parser.getName().equals("client")) {
                    // A missing lat or lon makes parseDouble throw, which aborts the whole list
                    // with finished unset.
                    latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                } else if (parser.getName().equals("server")) {
                    // Keys count from 1, so 0 never names a server; the third server tag gets key
                    // 3.
                    key++;
                    serverUrls.put(key, parser.getAttributeValue(null, "url"));
                    String[] details = new String[7];
                    // Missing attributes become null entries; Arrays.asList gives a fixed-size
                    // list backed by the array.
                    for (int i = 0; i < names.length; i++) details[i] = parser.getAttributeValue(null, names[i]);
                    serverDetails.put(key, Arrays.asList(details));
                }
            }
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
