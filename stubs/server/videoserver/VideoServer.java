/*
 * Stand-in for the app's video server, which can't be had here (see the README). It answers the
 * requests the app makes, computing each answer from the catalogue (catalog.tsv) and serving the
 * icons and videos from media/, both kept beside this file. The hosts file stubs/hosts points the
 * app's host names at this machine.
 * Run alone: java stubs/server/videoserver/VideoServer.java [port] (port 80 by default).
 */
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VideoServer {
    /** Videos on one page of the feed. */
    static final int PAGE = 12;
    /** Videos on the home slider. */
    static final int SLIDES = 5;
    static final String[] FIELDS = {"id", "title", "playtime", "icon", "visiter", "link", "linkurl",
            "width", "height", "cat", "file"};

    private static HttpServer server;
    private static final Path DIR = Paths.get("stubs", "server");

    /** Starts the server on 127.0.0.1 port 80, unless it runs already. */
    public static synchronized void start() throws IOException {
        start(80);
    }

    static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        List<Map<String, String>> catalog = readCatalog();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, catalog);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** Stops the server, so that the app finds it unreachable. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("video server stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static List<Map<String, String>> readCatalog() throws IOException {
        List<Map<String, String>> catalog = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("catalog.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] values = line.split("\t");
            Map<String, String> video = new HashMap<>();
            for (int i = 0; i < FIELDS.length; i++) {
                video.put(FIELDS[i], values[i]);
            }
            catalog.add(video);
        }
        return catalog;
    }

    static void handle(HttpExchange exchange, List<Map<String, String>> catalog) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/jsonimage/")) {
            List<Map<String, String>> top = byViews(catalog);
            json(exchange, "{\"status\":true,\"data\":{\"items\":" + items(top.subList(0, Math.min(SLIDES, top.size()))) + "}}");
        } else if (path.equals("/jsondata/") && "load".equals(query.get("ac"))) {
            List<Map<String, String>> videos = catalog;
            if (query.containsKey("cat")) {
                videos = catalog.stream().filter(v -> v.get("cat").equals(query.get("cat"))).collect(Collectors.toList());
            }
            int page = Integer.parseInt(query.getOrDefault("page", "0"));
            int from = page * PAGE;
            // Past the last page the answer is a one-item array, which the app takes as the end.
            List<Map<String, String>> items = from < videos.size()
                    ? videos.subList(from, Math.min(from + PAGE, videos.size()))
                    : videos.subList(videos.size() - 1, videos.size());
            json(exchange, "{\"items\":" + items(items) + "}");
        } else if (path.equals("/jsondata/search/") && "load".equals(query.get("ac"))) {
            List<Map<String, String>> top = byViews(catalog);
            json(exchange, "{\"items\":" + items(top.subList(0, Math.min(PAGE, top.size()))) + "}");
        } else if (path.equals("/jsondata/search/") && "search".equals(query.get("ac"))) {
            List<String> words = Arrays.asList(plain(query.getOrDefault("keyword", "")).split(" "));
            List<Map<String, String>> found = catalog.stream()
                    .filter(v -> Arrays.asList(plain(v.get("title")).split(" ")).containsAll(words))
                    .collect(Collectors.toList());
            if (found.isEmpty()) {
                send(exchange, 200, "text/plain", "nodata".getBytes(StandardCharsets.UTF_8));
            } else {
                json(exchange, "{\"items\":" + items(found) + "}");
            }
        } else if (path.equals("/jsondata/more/") && "more".equals(query.get("ac"))) {
            String link = query.get("link");
            String cat = catalog.stream().filter(v -> v.get("link").equals(link)).map(v -> v.get("cat"))
                    .findFirst().orElse("");
            List<Map<String, String>> related = catalog.stream()
                    .filter(v -> v.get("cat").equals(cat) && !v.get("link").equals(link))
                    .collect(Collectors.toList());
            json(exchange, "{\"items\":" + items(related) + "}");
        } else if (path.startsWith("/data/upload/iconvideo/")) {
            file(exchange, "image/png", path.substring("/data/upload/iconvideo/".length()));
        } else if (path.startsWith("/apps/download/") || path.startsWith("/store/videos/mp4/box/")) {
            String link = path.substring(path.lastIndexOf('/') + 1);
            String name = catalog.stream().filter(v -> v.get("link").equals(link)).map(v -> v.get("file"))
                    .findFirst().orElse("");
            file(exchange, "video/mp4", name);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static List<Map<String, String>> byViews(List<Map<String, String>> catalog) {
        List<Map<String, String>> sorted = new ArrayList<>(catalog);
        sorted.sort(Comparator.comparingLong((Map<String, String> v) -> Long.parseLong(v.get("visiter").replace(" ", ""))).reversed());
        return sorted;
    }

    /** Lower-case words without accents or punctuation, so that "Hài hước!" matches "hai huoc". */
    static String plain(String text) {
        String folded = Normalizer.normalize(text.replace('\u0111', 'd').replace('\u0110', 'D'), Normalizer.Form.NFD)
                .replaceAll("\\p{M}+", "").toLowerCase();
        return folded.replaceAll("[^a-z0-9]+", " ").trim();
    }

    static String items(List<Map<String, String>> videos) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> video : videos) {
            out.append(out.length() > 1 ? ",{" : "{");
            for (int i = 0; i < FIELDS.length - 1; i++) {
                out.append(i > 0 ? "," : "").append('"').append(FIELDS[i]).append("\":\"")
                        .append(video.get(FIELDS[i]).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange exchange, String type, String name) throws IOException {
        Path media = DIR.resolve("media");
        Path file = media.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(media) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
