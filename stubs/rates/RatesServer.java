package rates;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Small replacement for the exchange rates service behind GetCurrencyPresenter, which can't be
 * reached from here: on 127.0.0.1 at a free port, GET /exchange answers {"rates": {...}} with the
 * rates that its caller hands it, and any other path 404. Point the app at it with the system
 * property "rates.url" set to url().
 */
public class RatesServer implements AutoCloseable {
    private final HttpServer server;

    public RatesServer(Map<String, Double> rates) throws IOException {
        byte[] body = new Gson().toJson(Collections.singletonMap("rates", rates)).getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("GET".equals(exchange.getRequestMethod()) && "/exchange".equals(exchange.getRequestURI().getPath())) {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
