// Stand-in for the radio API server, which can't be had here. It answers the app's getall and
// search calls from a data file (id;playlist or category id;name;logo file;stream path) and
// serves the logos under /upload/ from the folder upload/ beside that file.
// Run: java stubs/RadioApiStub.java [port] [key] [data file]
// (or RADIO_PORT, RADIO_KEY; defaults 8089, demo-key, stubs/stations.csv).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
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
        if (path.startsWith("/upload/")) {
            Path file = data.resolveSibling("upload").resolve(path.substring(8));
            send(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0]);
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) query.put(kv[0], kv[1]);
        }
        if (!key.equals(query.get("X-API-KEY"))) {
            send(exchange, 403, "invalid API key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean search = path.endsWith("/radio/search/");
        if (!search && !path.endsWith("/radio/getall/")) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String wanted = query.getOrDefault(search ? "q" : "id", "").toLowerCase(Locale.ROOT);
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String line : Files.readAllLines(data)) {
            String[] f = line.split(";");
            if (f.length == 5 && (search ? f[2].toLowerCase(Locale.ROOT).contains(wanted) : f[1].equals(wanted))) {
                json.add(String.format("{\"id\":\"%s\",\"name\":\"%s\",\"logo\":\"%s\",\"stream\":\"http://%s%s\"}",
                        f[0], f[2], f[3], exchange.getRequestHeaders().getFirst("Host"), f[4]));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }
}
