/* Stand-in for the statistics server's route (part of StandInServer). SKELETON: issue 8 fills it. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public class StatisticsRoute implements HttpHandler {

    public static final String PATH = "/statistics/upload";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StandInServer.answer(exchange, 404, new byte[0]);
    }
}
