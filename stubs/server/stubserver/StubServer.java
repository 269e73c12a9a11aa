package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's web server, for tests and local runs; not part of the app. It speaks the app's
 * protocol: every request is a POST of URL-encoded form fields (multipart for /app/upload),
 * and every answer is one JSON object with an int error_code. Each area of the server is an {@link Api}
 * listed in AREAS, with its own seed file in the seed dir; files under seed/files are served by GET at
 * /media/ and /snr/cloud/. State lives in memory, one copy per running server; seed files are only read.
 */
public class StubServer {

    /** One area of the server: answers the actions it handles, from its seed and its own state. */
    public interface Api {
        boolean handles(String path, String action);

        /** The whole answer to one request, error_code included; form holds the request's fields. */
        JsonObject answer(String path, Map<String, String> form);
    }

    /** The areas, made anew for every server so that each server keeps its own state. One line per area. */
    private static final List<Function<StubServer, Api>> AREAS = List.of(
            Countries::new,
            Contents::new,
            Enquiries::new,
            Users::new,
            MasterData::new,
            Chat::new
    );

    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path seedDir;
    private final List<Api> apis = new ArrayList<>();
    private HttpServer http;

    private StubServer(Path seedDir) {
        this.seedDir = seedDir;
        for (Function<StubServer, Api> area : AREAS) {
            apis.add(area.apply(this));
        }
    }

    /** Starts a server on localhost:port that answers from the seed files in seedDir. */
    public static StubServer start(int port, Path seedDir) throws IOException {
        StubServer server = new StubServer(seedDir);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    /** Stops at once and frees the port. */
    public void stop() {
        http.stop(0);
    }

    /** The parsed JSON of one seed file, e.g. seed("countries.json"). */
    public JsonElement seed(String name) {
        try {
            return JsonParser.parseString(Files.readString(seedDir.resolve(name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** This server's instance of an area, e.g. to look at what the app stored. */
    public <T extends Api> T area(Class<T> type) {
        for (Api api : apis) {
            if (type.isInstance(api)) return type.cast(api);
        }
        return null;
    }

    /**
     * A download answer: error_code 1, the counters, the rows as "<action>" and the inner rows as
     * "<action>_inner" (each only when it has rows), every row keyed.
     */
    public static JsonObject listing(String action, JsonObject rows, JsonObject inner) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 1);
        answer.addProperty("counter", rows.size());
        answer.addProperty("counter_inner", inner.size());
        if (rows.size() > 0) answer.add(action, rows);
        if (inner.size() > 0) answer.add(action + "_inner", inner);
        return answer;
    }

    /**
     * A failed answer. The download paths also carry the counters that the app reads before it looks
     * at error_code (and next_page for the staff master data, "0" being the last page).
     */
    public static JsonObject failure(String path) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        if (path.endsWith("/download")) {
            answer.addProperty("counter", 0);
            answer.addProperty("counter_inner", 0);
        }
        if (path.startsWith("/snr/")) {
            answer.addProperty("counter_inner2", 0);
            answer.addProperty("next_page", "0");
        }
        return answer;
    }

    /** Form fields as the app sends them: split on '&', then on the first '='; values are URL-decoded. */
    static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * Parts of the app's multipart upload (boundary "*****"), as a server's parser reads them: up to the
     * close delimiter "--*****--", split on every delimiter line, keeping each piece with a name header and
     * a blank line. Values are ISO-8859-1 strings, so a file part's bytes come back with
     * getBytes(StandardCharsets.ISO_8859_1).
     */
    static Map<String, String> multipart(byte[] body) {
        Map<String, String> parts = new LinkedHashMap<>();
        String open = new String(body, StandardCharsets.ISO_8859_1).split("(?m)^--\\*{5}--", 2)[0];
        for (String part : open.split("(?m)^--\\*{5}[^\r\n]*")) {
            int blank = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (blank < 0 || !name.find() || name.start() > blank) continue;
            String value = part.substring(blank + 4);
            parts.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return parts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET")) {
                serveFile(exchange, path);
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = type != null && type.startsWith("multipart/")
                    ? multipart(body) : form(new String(body, StandardCharsets.UTF_8));
            String action = fields.getOrDefault("action", "");
            JsonObject answer = null;
            for (Api api : apis) {
                if (api.handles(path, action)) {
                    answer = api.answer(path, fields);
                    break;
                }
            }
            if (answer == null) answer = failure(path);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path root = seedDir.resolve("files").toAbsolutePath().normalize();
        Path file = root.resolve(path.substring(1)).normalize();
        if ((path.startsWith("/media/") || path.startsWith("/snr/cloud/")) && file.startsWith(root) && Files.isRegularFile(file)) {
            String type = URLConnection.guessContentTypeFromName(file.toString());
            send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until killed: port args[0] (8089), seed dir args[1] (stubs/server/seed). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed");
        start(port, seed);
        System.out.println("Stub server listening on http://localhost:" + port + " (seed " + seed.toAbsolutePath() + ")");
    }
}
