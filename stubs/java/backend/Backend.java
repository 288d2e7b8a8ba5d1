// Stand-in for the app's backend server: config, server list, uploads, feedback, ad values and IP lookup.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

public final class Backend {
    private static final Path dataDir = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
    private static final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();
    private static final List<ServerSocket> tunnels = new ArrayList<>();
    private static final List<Socket> accepted = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static JsonArray servers;

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    public static String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            servers = read("list.json").getAsJsonArray();
            for (JsonElement element : servers) {
                JsonObject entry = element.getAsJsonObject();
                int tunnelPort = openTunnel(entry.get("ipXZX").getAsString());
                entry.addProperty("aOpenTT", "udp:" + tunnelPort + ",tcp:" + tunnelPort);
                entry.addProperty("encryptPort", "udp:" + tunnelPort + ",tcp:" + tunnelPort);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            for (String path : new String[]{"/config", "/list", "/upload", "/feedback", "/adValues"}) {
                http.createContext(path, Backend::handlePost);
            }
            http.createContext("/json", Backend::handleIpLookup);
            http.start();
            server = http;
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        for (ServerSocket tunnel : tunnels) {
            closeQuietly(tunnel);
        }
        tunnels.clear();
        synchronized (accepted) {
            for (Socket socket : accepted) {
                closeQuietly(socket);
            }
            accepted.clear();
        }
    }

    public static List<JsonObject> requests(String path) {
        List<JsonObject> list = received.get(path);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    public static void clear() {
        received.clear();
    }

    public static byte[] transform(byte[] data) {
        byte[] result = new byte[data.length];
        int state = 0x2545F491;
        for (int i = 0; i < data.length; i++) {
            state = state * 1103515245 + 12345;
            result[i] = (byte) (data[i] ^ (state >>> 16));
        }
        return result;
    }

    private static void handlePost(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] encoded;
            try {
                JsonObject reply = reply(exchange.getRequestURI().getPath(), transform(exchange.getRequestBody().readAllBytes()));
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(reply.toString().getBytes(StandardCharsets.UTF_8));
                }
                encoded = Base64.getEncoder().encode(transform(zipped.toByteArray()));
            } catch (IOException | RuntimeException e) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            send(exchange, "text/plain", encoded);
        }
    }

    private static JsonObject reply(String path, byte[] body) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return status(400, "Undecodable body");
        }
        received.computeIfAbsent(path, key -> Collections.synchronizedList(new ArrayList<>())).add(request);
        return identified(request) ? answer(path, request) : status(400, "newName, newId and newTime are required");
    }

    private static void handleIpLookup(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            JsonObject info;
            try {
                JsonObject table = read("ip.json").getAsJsonObject();
                info = (table.has(ip) ? table.get(ip) : table.get("*")).getAsJsonObject().deepCopy();
            } catch (IOException | RuntimeException e) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            info.addProperty("ip", ip);
            send(exchange, "application/json; charset=utf-8", info.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String path, JsonObject request) throws IOException {
        switch (path) {
            case "/config":
                JsonElement version = request.get("newAppVersion");
                boolean organic = isNumber(version) && version.getAsInt() == 10000;
                return read(organic ? "response_organic.json" : "response.json").getAsJsonObject();
            case "/list":
                JsonObject list = new JsonObject();
                list.add("kzkList", servers.deepCopy());
                JsonObject reply = status(200, "ok");
                reply.add("newResponse", list);
                return reply;
            case "/upload":
                JsonElement information = request.get("xxInformation");
                boolean indexed = information != null && information.isJsonObject()
                        && information.getAsJsonObject().has("indexList")
                        && information.getAsJsonObject().get("indexList").isJsonArray();
                return indexed ? status(200, "ok") : status(400, "xxInformation.indexList is required");
            case "/feedback":
                boolean titled = isString(request.get("newTitle")) && !request.get("newTitle").getAsString().isEmpty();
                return titled && request.has("newBody") ? status(200, "ok") : status(400, "newTitle and newBody are required");
            case "/adValues":
                JsonElement ads = request.get("newAdList");
                boolean listed = ads != null && ads.isJsonArray() && ads.getAsJsonArray().size() > 0;
                return listed ? status(200, "ok") : status(400, "newAdList is required");
            default:
                return status(404, "Unknown path " + path);
        }
    }

    private static boolean identified(JsonObject request) {
        return isString(request.get("newName")) && !request.get("newName").getAsString().isEmpty()
                && isString(request.get("newId")) && isNumber(request.get("newTime"));
    }

    private static boolean isString(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString();
    }

    private static boolean isNumber(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }

    private static JsonObject status(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("newResponseCode", code);
        reply.addProperty("newResponseMsg", message);
        return reply;
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static int openTunnel(String host) throws IOException {
        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getByName(host));
        tunnels.add(tunnel);
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    accepted.add(tunnel.accept());
                }
            } catch (IOException closed) {
                closeQuietly(tunnel);
            }
        }, "backend-tunnel-" + host);
        thread.setDaemon(true);
        thread.start();
        return tunnel.getLocalPort();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
