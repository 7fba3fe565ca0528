/*
 * Stand-in for the maker's servers (app update, word list, statistics, ad image host),
 * which are not reached from here: one HTTP server on 127.0.0.1. Starting it points
 * Java's http.proxyHost/http.proxyPort at it, so the app's fixed host names land here.
 * It serves the files put into it (by path, on any host) and the routes beside it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    private final HttpServer server;
    private final String oldProxyHost = System.getProperty("http.proxyHost");
    private final String oldProxyPort = System.getProperty("http.proxyPort");
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final UpdateRoute update = new UpdateRoute(this);
    public final StatisticsRoute statistics = new StatisticsRoute();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serveFile);
        server.createContext(UpdateRoute.PATH, update);
        server.createContext(StatisticsRoute.PATH, statistics);
    }

    public static StandInServer start() throws IOException {
        StandInServer stand = new StandInServer();
        stand.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stand.server.getAddress().getPort()));
        return stand;
    }

    public void stop() {
        restore("http.proxyHost", oldProxyHost);
        restore("http.proxyPort", oldProxyPort);
        server.stop(0);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Serves data at this path on any host. */
    public void put(String path, byte[] data) {
        files.put(path, data);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath());
        answer(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
    }

    static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
