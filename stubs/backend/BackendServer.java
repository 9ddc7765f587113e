// Stand-in for the app's own backend, which can't be had here: a small JDK-only server on localhost
// that serves the feed and its search in pages, the Facebook sign-in, and the media files that the
// burns point at. The burns are the rows of burns.tsv beside this file; media/ holds the files.
// Start it from the repository's root: java stubs/backend/BackendServer.java [port, default 8089]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    static final int PAGE_SIZE = 5;
    static final File DIR = new File("stubs/backend");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("serving on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        List<Map<String, String>> burns = readBurns("http://localhost:" + port + "/media/");
        Map<String, String> userIds = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/Feed", exchange -> sendPage(exchange, burns));
        server.createContext("/feed/get", exchange -> {
            String text = query(exchange.getRequestURI().getRawQuery()).getOrDefault("searchText", "").toLowerCase();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> burn : burns)
                for (String field : new String[]{"FullName", "Country", "City", "Feedback"})
                    if (burn.get(field).toLowerCase().contains(text)) {
                        found.add(burn);
                        break;
                    }
            sendPage(exchange, found);
        });
        server.createContext("/user/facebook", exchange -> {
            Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String facebookId = form.getOrDefault("FacebookId", "");
            if (!"POST".equals(exchange.getRequestMethod()) || facebookId.isEmpty()) {
                send(exchange, 400, "{\"message\":\"A POST with a FacebookId is required\"}");
                return;
            }
            String userId = userIds.computeIfAbsent(facebookId, id -> String.valueOf(1000 + userIds.size()));
            send(exchange, 200, "{\"Auth\":{\"Id\":" + quote(UUID.randomUUID().toString())
                    + ",\"Expiry\":" + quote(Instant.now().plus(30, ChronoUnit.DAYS).toString())
                    + ",\"UserId\":" + quote(userId) + "}}");
        });
        server.createContext("/media/", exchange -> {
            File file = new File(DIR, "media/" + new File(exchange.getRequestURI().getPath()).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The rows of burns.tsv by the names in its first line; media names become URLs on this server. */
    static List<Map<String, String>> readBurns(String mediaUrl) throws IOException {
        List<String> lines = Files.readAllLines(new File(DIR, "burns.tsv").toPath(), StandardCharsets.UTF_8);
        String[] names = lines.get(0).split("\t");
        List<Map<String, String>> burns = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> burn = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++)
                burn.put(names[i], values[i]);
            for (String media : new String[]{"Image", "VideoUrl"})
                if (!burn.get(media).isEmpty())
                    burn.put(media, mediaUrl + burn.get(media));
            burns.add(burn);
        }
        return burns;
    }

    /** {"Results":[...]} with page "pagenumber" (from 1) of the burns; empty past the last page. */
    static void sendPage(HttpExchange exchange, List<Map<String, String>> burns) throws IOException {
        int page = Integer.parseInt(query(exchange.getRequestURI().getRawQuery()).getOrDefault("pagenumber", "1"));
        StringBuilder json = new StringBuilder("{\"Results\":[");
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(burns.size(), page * PAGE_SIZE); i++) {
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            for (Map.Entry<String, String> field : burns.get(i).entrySet())
                json.append(quote(field.getKey())).append(':').append(quote(field.getValue())).append(',');
            json.setCharAt(json.length() - 1, '}');
        }
        send(exchange, 200, json.append("]}").toString());
    }

    static Map<String, String> query(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null)
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        return values;
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray())
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return quoted.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
