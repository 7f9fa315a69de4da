/*
 * Stands in for the app's content server, which no registry serves: it answers the language,
 * category and song lists that SelectLanguageActivity, SelectSongsCategoryActivity and
 * SelectSongActivity ask for, filtered from the JSON files in its data folder, and serves the
 * files those lists point at (category icons, lyrics, audio). A song whose audio file the data
 * folder lacks gets a short tone made here at start. The app reaches it through the string
 * resource content_server_url.
 *
 * Start: java -cp target/classes:<android-all jar, for org.json> contentserver.ContentServer [port] [data folder]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class ContentServer {
    public static final int DEFAULT_PORT = 8077;

    private final HttpServer server;
    private final Path dataDir;
    private final JSONArray languages;
    private final JSONArray categories;
    private final JSONArray songs;
    private final Map<String, byte[]> audio = new HashMap<>();

    public ContentServer(int port, File dataDir) throws IOException, JSONException {
        this.dataDir = dataDir.toPath().toAbsolutePath().normalize();
        languages = readArray("languages.json");
        categories = readArray("categories.json");
        songs = readArray("songs.json");
        for (int i = 0; i < songs.length(); i++) {
            String name = songs.getJSONObject(i).getString("audio");
            if (!Files.isRegularFile(this.dataDir.resolve(name))) {
                audio.put(name, tone(songs.getJSONObject(i).getInt("id")));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : "stubs/contentserver/data");
        ContentServer server = new ContentServer(port, data);
        server.start();
        System.out.println("Content server on http://127.0.0.1:" + server.getPort() + "/ from " + data);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private JSONArray readArray(String name) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
            if (path.equals("/languages")) {
                send(exchange, "application/json; charset=utf-8",
                        new JSONObject().put("flag", true).put("data", pick(languages, -1, -1, "id", "name")).toString());
            } else if (path.equals("/categories")) {
                JSONArray data = pick(categories, number(query, "language"), -1, "id", "name", "icon", "color_code");
                prefix(data, base, "icon");
                send(exchange, "application/json; charset=utf-8", new JSONObject().put("data", data).toString());
            } else if (path.equals("/songs")) {
                JSONArray data = pick(songs, number(query, "language"), number(query, "category"), "id", "name", "audio", "lyrics");
                prefix(data, base, "audio");
                prefix(data, base, "lyrics");
                send(exchange, "application/json; charset=utf-8", new JSONObject().put("data", data).toString());
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                Path file = dataDir.resolve(name).normalize();
                if (audio.containsKey(name)) {
                    send(exchange, "audio/wav", audio.get(name));
                } else if (file.startsWith(dataDir) && Files.isRegularFile(file)) {
                    String type = name.endsWith(".txt") ? "text/plain; charset=utf-8" : URLConnection.guessContentTypeFromName(name);
                    send(exchange, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // Items of the given language (or of every language, language_id 0) and category (0: all),
    // -1 for no filter, holding only the named fields.
    private static JSONArray pick(JSONArray items, int language, int category, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (language != -1 && item.getInt("language_id") != 0 && item.getInt("language_id") != language) {
                continue;
            }
            if (category > 0 && item.getInt("category_id") != category) {
                continue;
            }
            JSONObject copy = new JSONObject();
            for (String field : fields) {
                copy.put(field, item.get(field));
            }
            out.put(copy);
        }
        return out;
    }

    private static void prefix(JSONArray items, String base, String field) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put(field, base + items.getJSONObject(i).getString(field));
        }
    }

    private static int number(Map<String, String> query, String name) {
        return Integer.parseInt(query.getOrDefault(name, "-1"));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return query;
    }

    // A 3 s, 8 kHz, 8-bit mono WAV: four notes of a chord a half step higher for each song id.
    private static byte[] tone(int id) {
        int rate = 8000;
        int samples = rate * 3;
        double[] steps = {1.0, 1.25, 1.5, 2.0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        writeInt(out, rate, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        writeAscii(out, "data");
        writeInt(out, samples, 4);
        double base = 220.0 * Math.pow(2, id / 12.0);
        for (int i = 0; i < samples; i++) {
            double frequency = base * steps[(i / (rate / 2)) % steps.length];
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * frequency * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
