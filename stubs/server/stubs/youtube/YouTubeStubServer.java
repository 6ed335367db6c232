/*
 * YouTubeStubServer: a small local stand-in for the YouTube Data API v3 (playlistItems, search,
 * thumbnail images) and for the app's push-registration server (POST /register). It is used by
 * the tests and the start example only; it is NOT the real service and mimics just the parts of
 * the responses the app reads. Data comes from stubs/server/youtube-data.json.
 */
package stubs.youtube;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.*;
import java.util.concurrent.*;

public final class YouTubeStubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=UTF-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonArray playlists;
    private final ConcurrentLinkedQueue<String> paths = new ConcurrentLinkedQueue<>();
    private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    private YouTubeStubServer(JsonArray playlists) throws IOException {
        this.playlists = playlists;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "youtube-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Loads the data file, binds 127.0.0.1 on a free port and starts serving. */
    public static YouTubeStubServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        File f = new File(System.getProperty("basedir", "."), "stubs/server/youtube-data.json");
        if (!f.isFile()) f = new File("stubs/server/youtube-data.json");
        JsonArray data;
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("playlists");
        }
        YouTubeStubServer s = new YouTubeStubServer(data);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Number of requests received so far whose path starts with {@code pathPrefix}. */
    public int requestCount(String pathPrefix) {
        int n = 0;
        for (String p : paths) if (p.startsWith(pathPrefix)) n++;
        return n;
    }

    /** Decoded form fields of each POST /register, in arrival order. */
    public List<Map<String, String>> registrations() {
        return Collections.unmodifiableList(new ArrayList<>(registrations));
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            paths.add(path);
            String method = ex.getRequestMethod();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if (method.equals("GET") && path.equals("/youtube/v3/playlistItems")) playlistItems(ex, q);
            else if (method.equals("GET") && path.equals("/youtube/v3/search")) search(ex, q);
            else if (method.equals("GET") && path.matches("/vi/[^/]+/[^/]+\\.png")) thumbnail(ex, path.split("/")[2]);
            else if (method.equals("POST") && path.equals("/register")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                registrations.add(parseForm(body));
                send(ex, 200, "text/plain; charset=UTF-8", "OK".getBytes(StandardCharsets.UTF_8));
            } else error(ex, 404, "Not found: " + method + " " + path);
        } catch (RuntimeException e) {
            error(ex, 500, "Stub failure: " + e);
        } finally {
            ex.close();
        }
    }

    private void playlistItems(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject pl = findPlaylist(q.get("playlistId"));
        if (pl == null) { error(ex, 404, "playlistNotFound: " + q.get("playlistId")); return; }
        Integer max = maxResults(q);
        if (max == null) { error(ex, 400, "Invalid maxResults"); return; }
        JsonArray videos = pl.getAsJsonArray("videos");
        int total = videos.size(), offset = 0;
        String token = q.get("pageToken");
        if (token != null && !token.isEmpty()) {
            // A page token here is "p" followed by the start index, such as "p10", whereas the
            // real API's tokens are opaque strings.
            offset = token.matches("p\\d{1,6}") ? Integer.parseInt(token.substring(1)) : -1;
            if (offset < 0 || offset > total) { error(ex, 400, "Invalid pageToken: " + token); return; }
        }
        int end = Math.min(total, offset + max);
        JsonArray items = new JsonArray();
        for (int i = offset; i < end; i++) {
            JsonArray v = videos.get(i).getAsJsonArray();
            String id = v.get(0).getAsString();
            items.add(obj("kind", "youtube#playlistItem", "snippet", obj("title", v.get(1).getAsString(),
                    "description", "", "thumbnails", thumbnails(id),
                    "resourceId", obj("kind", "youtube#video", "videoId", id))));
        }
        JsonObject out = obj("kind", "youtube#playlistItemListResponse");
        if (end < total) out.addProperty("nextPageToken", "p" + end);
        out.add("pageInfo", obj("totalResults", total, "resultsPerPage", max));
        out.add("items", items);
        sendJson(ex, 200, out);
    }

    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        // Only playlist searches are answered; the real search endpoint also returns videos and
        // channels.
        if (!"playlist".equals(q.get("type"))) { error(ex, 400, "Only type=playlist is supported"); return; }
        Integer max = maxResults(q);
        if (max == null) { error(ex, 400, "Invalid maxResults"); return; }
        String needle = norm(q.getOrDefault("q", ""));
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonElement e : playlists) {
            JsonObject pl = e.getAsJsonObject();
            // A hit is a substring of the title or an exact keyword match, not the real service's
            // ranked full-text search.
            boolean hit = norm(pl.get("title").getAsString()).contains(needle);
            for (JsonElement k : pl.getAsJsonArray("keywords")) hit |= norm(k.getAsString()).equals(needle);
            if (!hit) continue;
            // Hits beyond max are counted in totalResults but no nextPageToken is given, so search
            // has one page only, unlike the real API.
            if (total++ >= max) continue;
            String id = pl.get("id").getAsString();
            items.add(obj("id", obj("kind", "youtube#playlist", "playlistId", id),
                    "snippet", obj("title", pl.get("title"), "description", pl.get("description"),
                            "thumbnails", thumbnails(id))));
        }
        sendJson(ex, 200, obj("kind", "youtube#searchListResponse",
                "pageInfo", obj("totalResults", total, "resultsPerPage", max), "items", items));
    }

    private void thumbnail(HttpExchange ex, String id) throws IOException {
        if (id.startsWith("missing")) { error(ex, 404, "No thumbnail for " + id); return; }
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // Each thumbnail is a flat 120 by 90 PNG in one colour taken from the id's hash, not an
        // image of the video.
        g.setColor(new Color(id.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 120, 90);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private JsonObject findPlaylist(String id) {
        for (JsonElement e : playlists)
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject thumbnails(String id) {
        String url = baseUrl() + "/vi/" + id + "/mqdefault.png";
        // All three sizes share one URL, whereas the real API gives each size its own image.
        return obj("default", obj("url", url), "medium", obj("url", url), "high", obj("url", url));
    }

    /** Builds a JSON object from key/value pairs; values are JsonElement, Number or String. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** maxResults: default 5, clamped to 1..50; null when not a number. */
    private static Integer maxResults(Map<String, String> q) {
        String s = q.get("maxResults");
        if (s == null || s.isEmpty()) return 5;
        if (!s.matches("\\d{1,9}")) return null;
        return Math.max(1, Math.min(50, Integer.parseInt(s)));
    }

    private static String norm(String s) {
        return Normalizer.normalize(s.trim(), Normalizer.Form.NFC).toLowerCase(Locale.ROOT);
    }

    /** Parses a query string or form body; empty parts (e.g. from "&&") are ignored. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        sendJson(ex, code, obj("error", obj("code", code, "message", message)));
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
