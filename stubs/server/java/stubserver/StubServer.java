/*
 * Stand-in for the app's backend (the server behind RetrofitService's base URL, which can't be had
 * here): a plain HTTP server on 127.0.0.1 that answers every call of the com.galriza.doya.api
 * interfaces from the data files in stubs/server/data, and serves the images they name as
 * generated placeholder PNGs, uploaded images as they came. The message socket (message/socket)
 * is not served: HttpServer can't speak WebSocket, and the app's SocketClient keeps retrying.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer mServer;
    private final Backend mBackend = new Backend();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /**
     * @param port 0 picks a free port
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.mServer.start();
        return server;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server listening on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    /**
     * The last SMS code any stub server issued to phone, or null. No SMS is sent; tests read the
     * code here (it is also printed).
     */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    static void smsSent(String phone, String code) {
        SMS_CODES.put(phone, code);
        System.out.println("sms code for " + phone + ": " + code);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            byte[] upload = mBackend.upload(path.substring(5));
            String imageType = upload == null ? "image/png" : URLConnection.guessContentTypeFromName(path);
            exchange.getResponseHeaders().set("Content-Type", imageType == null ? "application/octet-stream" : imageType);
            send(exchange, 200, upload != null ? upload : image(path.substring(5)));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] upload = null;
        if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            upload = parseMultipart(raw, type, params);
        } else {
            parseForm(body, params);
        }
        Backend.Call call = new Backend.Call(params, cookie(exchange.getRequestHeaders().getFirst("Cookie")));
        call.upload = upload;
        Object answer = mBackend.answer(path, call);
        if (call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        int status = 200;
        if (answer == null) {
            status = 404;
            JsonObject notFound = new JsonObject();
            notFound.addProperty("state", false);
            notFound.addProperty("message", "no such call: " + path);
            answer = notFound;
        }
        // Data files name their images as /img/...; they are served by this server, under the host
        // the client used.
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        String json = GSON.toJson(answer).replace("\"/img/", "\"" + base + "/img/").replace("\\\"/img/", "\\\"" + base + "/img/");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Puts the text parts into params and the file name of part "file" as params "file"; answers
     * the bytes of part "file", or null.
     */
    private static byte[] parseMultipart(byte[] raw, String type, Map<String, String> params) {
        // ISO-8859-1 keeps one char per byte, so binary parts survive the split.
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        byte[] file = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find() || !part.endsWith("\r\n")) {
                continue;
            }
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) == null) {
                params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            } else if (m.group(1).equals("file")) {
                params.put("file", m.group(2));
                file = content;
            }
        }
        return file;
    }

    private static String cookie(String header) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(Backend.SESSION_COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /**
     * A plain 240x240 picture whose colour follows from the name, so different images look
     * different.
     */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = mImages.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (name.hashCode() & 0xffff) / 65535f;
            g.setColor(Color.getHSBColor(hue, 0.35f, 0.95f));
            g.fillRect(0, 0, 240, 240);
            g.setColor(Color.getHSBColor(hue, 0.5f, 0.75f));
            g.fillRect(60, 60, 120, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            mImages.put(name, png);
        }
        return png;
    }
}
