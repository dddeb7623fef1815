// Weather-server stand-in (the weather service is outside the program): a small HTTP server on
// this machine that answers "/weather?city=<name>" from the data file it is given, a JSON object
// of cities (by lower-case name) to their weather; an unknown city gets 404. Point the setting
// weather.server (system property) at getUrl().
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class WeatherServer {

    private final HttpServer server;
    private final JSONObject cities;

    private WeatherServer(int port, File data) throws Exception {
        cities = new JSONObject(new String(Files.readAllBytes(data.toPath()), "utf-8"));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/weather", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String city = "";
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String part : query.split("&")) {
                        if (part.startsWith("city=")) city = URLDecoder.decode(part.substring(5), "utf-8");
                    }
                }
                JSONObject weather = cities.optJSONObject(city.trim().toLowerCase());
                byte[] body = (weather == null ? "unknown city" : weather.toString()).getBytes("utf-8");
                exchange.sendResponseHeaders(weather == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /**
     * Serves the data file on the port (0 for any free one).
     */
    public static WeatherServer start(int port, File data) throws Exception {
        return new WeatherServer(port, data);
    }

    /**
     * The address to put in the weather.server setting.
     */
    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/weather";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * java weather.WeatherServer [port] [data file]
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        File data = new File(args.length > 1 ? args[1] : "stubs/weather/weather.json");
        System.out.println(start(port, data).getUrl());
    }
}
