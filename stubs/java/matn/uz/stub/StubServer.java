/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on loopback that serves the
 * eight endpoints of matn.uz.data.network.ApiClient from the word list and maps in stubs/data.
 */
package matn.uz.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    private static final Gson GSON = new Gson();

    /**
     * Words sent with POST request, waiting for moderation.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> words;
    private final Map<String, String> istisno;
    private final Map<String, String> brands;
    private final List<Map<String, String>> collaborators;
    private HttpServer server;

    public StubServer(Path data) throws IOException {
        words = read(data.resolve("words.json"), new TypeToken<List<Map<String, Object>>>() { });
        istisno = read(data.resolve("istisno.json"), new TypeToken<Map<String, String>>() { });
        brands = read(data.resolve("brands.json"), new TypeToken<Map<String, String>>() { });
        collaborators = read(data.resolve("collaborators.json"), new TypeToken<List<Map<String, String>>>() { });
        // Gson reads every JSON number as a double: ids go out as whole numbers
        for (Map<String, Object> word : words) {
            word.put("id", ((Number) word.get("id")).intValue());
        }
    }

    private static <T> T read(Path file, TypeToken<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type.getType());
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (method.equals("GET") && path.equals("/dictionary")) {
                String query = query(exchange, "search").toLowerCase(Locale.ROOT);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> word : words) {
                    if (normalize((String) word.get("latin")).contains(normalize(query))) {
                        found.add(word);
                    }
                }
                json(exchange, 200, found);
            } else if (method.equals("GET") && path.startsWith("/words/")) {
                String id = path.substring("/words/".length());
                for (Map<String, Object> word : words) {
                    if (String.valueOf(word.get("id")).equals(id)) {
                        json(exchange, 200, word);
                        return;
                    }
                }
                json(exchange, 404, message("not found"));
            } else if (method.equals("POST") && path.equals("/correct")) {
                List<String> errors = new ArrayList<>();
                for (String token : texts(exchange)) {
                    String word = stripPunctuation(token);
                    if (!word.isEmpty() && !word.matches("[\\d\\-]+") && !isWord(word)) {
                        errors.add(word);
                    }
                }
                json(exchange, 200, data(errors));
            } else if (method.equals("POST") && path.equals("/suggestions")) {
                List<String> texts = texts(exchange);
                JsonObject suggestion = new JsonObject();
                suggestion.add("suggestions", GSON.toJsonTree(texts.isEmpty() ? new ArrayList<>() : closest(texts.get(0))));
                List<JsonObject> list = new ArrayList<>();
                list.add(suggestion);
                json(exchange, 200, data(list));
            } else if (method.equals("POST") && path.equals("/request")) {
                JsonObject body = body(exchange);
                if (body == null || !body.has("word") || body.get("word").getAsString().trim().isEmpty()) {
                    json(exchange, 400, message("word is required"));
                    return;
                }
                String word = body.get("word").getAsString().trim();
                requests.add(word);
                send(exchange, 200, "text/plain; charset=utf-8", word);
            } else if (method.equals("GET") && path.equals("/istisno")) {
                json(exchange, 200, istisno);
            } else if (method.equals("GET") && path.equals("/brands")) {
                json(exchange, 200, brands);
            } else if (method.equals("GET") && path.equals("/collaborators")) {
                json(exchange, 200, collaborators);
            } else {
                json(exchange, 404, message("no such endpoint"));
            }
        } catch (RuntimeException e) {
            json(exchange, 400, message("bad request: " + e.getMessage()));
        }
    }

    /**
     * The list's forms in the word's script, nearest first, at most five, none further than a third of its length.
     */
    private List<String> closest(String text) {
        String word = normalize(stripPunctuation(text));
        String form = isCyrillic(word) ? "cyrillic" : "latin";
        int limit = Math.max(1, word.length() / 3);
        List<String> found = new ArrayList<>();
        for (Map<String, Object> entry : words) {
            String candidate = (String) entry.get(form);
            if (distance(word, normalize(candidate)) <= limit) {
                found.add(candidate);
            }
        }
        found.sort(Comparator.comparingInt(candidate -> distance(word, normalize(candidate))));
        return found.subList(0, Math.min(5, found.size()));
    }

    private boolean isWord(String token) {
        String word = normalize(token);
        for (Map<String, Object> entry : words) {
            if (normalize((String) entry.get("latin")).equals(word) || normalize((String) entry.get("cyrillic")).equals(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lower case, with every apostrophe-like mark (o‘, g‘, the hard sign's ʼ) made one.
     */
    static String normalize(String word) {
        return word.toLowerCase(Locale.ROOT).replaceAll("[ʻʼ’'`‘]", "'");
    }

    static String stripPunctuation(String token) {
        return token.replaceAll("^[^\\p{L}\\d]+|[^\\p{L}\\d’'`‘ʻʼ]+$", "");
    }

    private static boolean isCyrillic(String word) {
        return word.codePoints().anyMatch(c -> Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CYRILLIC);
    }

    static int distance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int[] current = new int[b.length() + 1];
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            previous = current;
        }
        return previous[b.length()];
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    private static List<String> texts(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        if (body == null || !body.has("text")) {
            throw new IllegalArgumentException("text is required");
        }
        return GSON.fromJson(body.get("text"), new TypeToken<List<String>>() { }.getType());
    }

    private static JsonObject data(Object list) {
        JsonObject object = new JsonObject();
        object.add("data", GSON.toJsonTree(list));
        return object;
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }

    private static void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the stand-in until it is stopped: arguments are the port (default 8089) and the data folder.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        new StubServer(data).start(port);
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }
}
