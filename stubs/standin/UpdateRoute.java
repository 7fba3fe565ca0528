/*
 * Stand-in for the update server's route (part of StandInServer): it holds the newest
 * version and its APK, serves that APK, and answers a check (?pkg=&ver=&chn=) by comparing
 * the version the request carries with the held one: {"update":0} when nothing is newer,
 * else {"update":1,"version","url","text"}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class UpdateRoute implements HttpHandler {

    public static final String PATH = "/UpdateServer/getUpdateInfo.do";
    private final StandInServer server;
    private volatile String version;
    /** The query of the last check received. */
    public volatile String received;

    UpdateRoute(StandInServer server) {
        this.server = server;
    }

    /** Holds this newest version and serves its APK. */
    public void hold(String version, byte[] apk) {
        this.version = version;
        server.put(apkPath(version), apk);
    }

    private static String apkPath(String version) {
        return "/UpdateServer/apk/" + version + ".apk";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        received = exchange.getRequestURI().getQuery();
        String ver = "";
        for (String param : received == null ? new String[0] : received.split("&")) {
            if (param.startsWith("ver=")) ver = param.substring(4);
        }
        JSONObject answer = new JSONObject();
        try {
            boolean newer = version != null && compare(version, ver) > 0;
            answer.put("update", newer ? 1 : 0);
            if (newer) {
                answer.put("version", version);
                answer.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + apkPath(version));
                answer.put("text", "新版本 " + version + " 已发布(当前 " + ver + "),是否更新?");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandInServer.answer(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Compares dotted version names number by number. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
