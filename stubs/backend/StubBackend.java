// Stand-in for the grid's backend, which can't be had here: a small HTTP server that answers
// GET /videos?app=APP&lang=LANG from catalogue.json beside it, with that app's videos in the asked
// language, its store links and its ad settings. An app or a language that the catalogue doesn't
// know gets an empty item list. Start: see README.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubBackend {

    private final JsonObject mCatalogue;
    private final HttpServer mServer;

    private StubBackend(int port) throws IOException {
        try (Reader reader = new InputStreamReader(
                StubBackend.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
            mCatalogue = new JsonParser().parse(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/videos", this::answer);
    }

    /** Starts the server on localhost and the given port. */
    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend(port);
        backend.mServer.start();
        return backend;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = new Gson().toJson(videos(query.get("app"), query.get("lang")))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject videos(String app, String language) {
        JsonObject response = new JsonObject();
        JsonElement entry = app == null ? null : mCatalogue.get(app);
        JsonArray items = null;
        if (entry != null) {
            JsonObject settings = entry.getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : settings.entrySet()) {
                if (!field.getKey().equals("items")) {
                    response.add(field.getKey(), field.getValue());
                }
            }
            JsonElement byLanguage = language == null ? null
                    : settings.getAsJsonObject("items").get(language);
            if (byLanguage != null) {
                items = byLanguage.getAsJsonArray();
            }
        }
        response.add("items", items != null ? items : new JsonArray());
        return response;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    /** Arguments: the port, 8089 when none is given (the app's backend_url). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Stub backend on http://localhost:" + port + "/videos");
    }
}
