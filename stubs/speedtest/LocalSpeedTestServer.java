package speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the outside speed-test servers (not reachable here): one HTTPS server on loopback
 * (127.0.0.1, certificate stubs/speedtest/loopback.p12, password "loopback") that serves
 * - /speedtest-servers.xml: the client's position and a list of three servers, all of them this one;
 * - /speedtest/download?size=N: a body of N bytes;
 * - /speedtest/upload (POST): reads the body and answers "size=N".
 * Manual run: java stubs/speedtest/LocalSpeedTestServer.java [port]
 */
public class LocalSpeedTestServer {
    public static final String PASSWORD = "loopback";
    public static final String KEYSTORE = "stubs/speedtest/loopback.p12";
    /** Name, city, latitude, longitude of each listed server; the client stands in Shanghai. */
    public static final String[][] SERVERS = {
            {"Loopback A", "Shanghai", "31.2", "121.5"},
            {"Loopback B", "Hangzhou", "30.3", "120.2"},
            {"Loopback C", "Beijing", "39.9", "116.4"}};

    public final HttpsServer server;

    public LocalSpeedTestServer(KeyStore keyStore, int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
        server.createContext("/speedtest-servers.xml", this::serverList);
        server.createContext("/speedtest/download", this::download);
        server.createContext("/speedtest/upload", this::upload);
        server.start();
    }

    public static KeyStore keyStore(String path) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        return keyStore;
    }

    /** Holds the certificate's key; trusts the same certificate, for a client that uses it. */
    public static SSLContext sslContext(KeyStore keyStore) throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address to put in the setting speed_test_server_list_url. */
    public String listUrl() {
        return "https://" + address() + "/speedtest-servers.xml";
    }

    public void stop() {
        server.stop(0);
    }

    private void serverList(HttpExchange exchange) throws IOException {
        // Listed as http:// the way the outside lists are; the app asks for https://.
        StringBuilder xml = new StringBuilder("<settings><client lat=\"31.23\" lon=\"121.47\"/><servers>");
        for (int i = 0; i < SERVERS.length; i++) {
            xml.append("<server url=\"http://").append(address()).append("/speedtest/upload\" lat=\"")
                    .append(SERVERS[i][2]).append("\" lon=\"").append(SERVERS[i][3]).append("\" id=\"").append(i + 1)
                    .append("\" name=\"").append(SERVERS[i][1]).append("\" country=\"China\" sponsor=\"")
                    .append(SERVERS[i][0]).append("\" host=\"").append(address()).append("\"/>");
        }
        reply(exchange, xml.append("</servers></settings>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int size = Integer.parseInt(query.substring(query.indexOf("size=") + 5));
        reply(exchange, new byte[size]);
    }

    private void upload(HttpExchange exchange) throws IOException {
        long size = 0;
        byte[] buffer = new byte[65536];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) size += n;
        }
        reply(exchange, ("size=" + size).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        LocalSpeedTestServer server = new LocalSpeedTestServer(keyStore(KEYSTORE), port);
        System.out.println("Server list: " + server.listUrl());
    }
}
