/* Stand-in for the update server's route (part of StandInServer). SKELETON: issue 6 fills it. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class UpdateRoute implements HttpHandler {

    public static final String PATH = "/UpdateServer/getUpdateInfo.do";
    private final StandInServer server;

    UpdateRoute(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.answer(exchange, 404, new byte[0]);
    }
}
