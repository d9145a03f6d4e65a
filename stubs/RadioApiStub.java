// Stand-in for the radio API server, which can't be had here. It answers the app's getall and
// search calls from a data file (id;playlist or category id;name;logo;stream path) and serves
// the logos under /upload/ from upload/ beside that file.
// Run: java stubs/RadioApiStub.java [port] [key] [data file]
// (defaults: RADIO_PORT or 8089, RADIO_KEY or demo-key, stubs/stations.csv).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class RadioApiStub {

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getenv().getOrDefault("RADIO_PORT", "8089");
        String key = args.length > 1 ? args[1] : System.getenv().getOrDefault("RADIO_KEY", "demo-key");
        start(Integer.parseInt(port), key, Path.of(args.length > 2 ? args[2] : "stubs/stations.csv"));
    }

    public static HttpServer start(int port, String key, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                answer(exchange, key, data);
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange, String key, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path logo = data.resolveSibling("upload" + path.replaceFirst("^/upload/", "/"));
        if (Files.isRegularFile(logo)) {
            send(exchange, 200, Files.readAllBytes(logo));
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            query.put(pair.replaceAll("=.*", ""), pair.replaceAll("^[^=]*=", ""));
        }
        boolean search = path.endsWith("/radio/search/");
        if (!key.equals(query.get("X-API-KEY")) || !search && !path.endsWith("/radio/getall/")) {
            send(exchange, 403, new byte[0]);
            return;
        }
        String wanted = query.getOrDefault(search ? "q" : "id", "").toLowerCase();
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String[] f : Files.readAllLines(data).stream().map(line -> line.split(";")).toList()) {
            if (search ? f[2].toLowerCase().contains(wanted) : f[1].equals(wanted)) {
                json.add(String.format("{\"id\":\"%s\",\"name\":\"%s\",\"logo\":\"%s\",\"stream\":\"http://%s%s\"}",
                        f[0], f[2], f[3], exchange.getRequestHeaders().getFirst("Host"), f[4]));
            }
        }
        send(exchange, 200, json.toString().getBytes());
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
