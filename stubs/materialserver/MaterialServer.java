package materialserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the material server and the AI image server, which can't be had here: a small HTTP
 * server on 127.0.0.1 that serves data files from a folder (stubs/server-data). A request
 * {@code /<host>/<path>/<endpoint>} is answered, first match wins, with
 * {@code <endpoint>/<value of the request's id, name or type parameter>.json} (or {@code .png}, an
 * image sent as it is), {@code <endpoint>.json}, or the file {@code files/<path>/<endpoint>}. In JSON answers
 * {@code ${base}} becomes this server's address, so that the icons, images and zips that they name
 * are fetched from it too. A file named {@code <endpoint>.data.json} is sent in the material
 * server's envelope, {@code {"status":200,"data":"<5 characters><Base64 of the file>"}}, which the
 * clients unwrap. {@link #start} points the program at it through
 * {@code com.miribex.network.ServerHost}'s system property. Requests to an AI endpoint are handed
 * to {@link #aiHandler} when one is set.
 */
public class MaterialServer {
    public interface Handler {
        /** Returns the answer body, or null when the request is not this handler's. */
        byte[] answer(String endpoint, Map<String, String> params, byte[] body) throws IOException;
    }

    public static Handler aiHandler;
    private static HttpServer server;
    private static String base;

    /** Starts the server once (port chosen by the system) and returns its base URL. */
    public static synchronized String start(File dataDir) throws IOException {
        if (server != null) return base;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> serve(exchange, dataDir));
        server.start();
        System.setProperty("material.server", base);
        return base;
    }

    /** Stops the server, so that requests to it fail; start runs a new one. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void serve(HttpExchange exchange, File dataDir) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            // /<host>/<path...>: the host is dropped, the rest names the data
            String rest = path.indexOf('/', 1) > 0 ? path.substring(path.indexOf('/', 1) + 1) : "";
            String endpoint = rest.substring(rest.lastIndexOf('/') + 1);
            if (endpoint.equals("index.php") && params.containsKey("a")) endpoint = params.get("a");
            byte[] answer = aiHandler == null ? null : aiHandler.answer(endpoint, params, body);
            if (answer == null) answer = json(dataDir, endpoint, params);
            if (answer == null) {
                File file = new File(new File(dataDir, "files"), rest);
                if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    answer = Files.readAllBytes(file.toPath());
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else if (exchange.getRequestMethod().equals("HEAD")) {
                // downloaders ask a file's length this way before they fetch it
                exchange.getResponseHeaders().set("Content-Length", Integer.toString(answer.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] json(File dataDir, String endpoint, Map<String, String> params) throws IOException {
        File file = null;
        for (String key : new String[] {"id", "name", "type"}) {
            String value = params.get(key);
            File candidate = new File(new File(dataDir, endpoint), value + ".json");
            File image = new File(new File(dataDir, endpoint), value + ".png");
            if (value != null && value.matches("[\\w.-]+") && image.isFile()) return Files.readAllBytes(image.toPath());
            if (value != null && value.matches("[\\w.-]+") && candidate.isFile()) {
                file = candidate;
                break;
            }
        }
        if (file == null) file = new File(dataDir, endpoint + ".json");
        File enveloped = new File(dataDir, endpoint + ".data.json");
        if (!file.isFile() && !enveloped.isFile()) return null;
        String text = new String(Files.readAllBytes((file.isFile() ? file : enveloped).toPath()), StandardCharsets.UTF_8)
                .replace("${base}", base + "/local");
        if (!file.isFile()) {
            text = "{\"status\":200,\"data\":\"" + Long.toString(System.nanoTime() % 60466176L + 60466176L, 36).substring(0, 5)
                    + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\"}";
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
