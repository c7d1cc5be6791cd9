/*
 * Stand-in for the app's backend (the server behind RetrofitService's base URL, which can't be had
 * here): a server on 127.0.0.1 that answers every call of the com.galriza.doya.api interfaces from
 * the data files in stubs/server/data, serves the images they name as generated placeholder PNGs,
 * uploaded images as they came, and the message socket (message/socket, a WebSocket) on the same
 * port. HTTP and WebSocket are okhttp's MockWebServer; what is answered is computed by Backend.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final MockWebServer mServer = new MockWebServer();
    private final Backend mBackend = new Backend();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private StubServer() {
        // MockWebServer logs every request at INFO.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
    }

    /**
     * @param port 0 picks a free port
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.mServer.start(InetAddress.getByName("127.0.0.1"), port);
        return server;
    }

    public int port() {
        return mServer.getPort();
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    /**
     * How many message sockets the member with phone has open.
     */
    public int openSockets(String phone) {
        return mBackend.openSockets(phone);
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

    private MockResponse handle(RecordedRequest request) throws IOException {
        HttpUrl url = request.getRequestUrl();
        String path = "/" + String.join("/", url.pathSegments());
        if (path.startsWith("/img/")) {
            byte[] upload = mBackend.upload(path.substring(5));
            String imageType = upload == null ? "image/png" : URLConnection.guessContentTypeFromName(path);
            return new MockResponse().setHeader("Content-Type", imageType == null ? "application/octet-stream" : imageType)
                    .setBody(new Buffer().write(upload != null ? upload : image(path.substring(5))));
        }
        Map<String, String> params = new HashMap<>();
        parseForm(url.encodedQuery(), params);
        if (path.equals("/message/socket")) {
            return socket(params.get("token"));
        }
        byte[] raw = request.getBody().readByteArray();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = request.getHeader("Content-Type");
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
        Backend.Call call = new Backend.Call(params, cookie(request.getHeader("Cookie")));
        call.upload = upload;
        Object answer = mBackend.answer(path, call);
        MockResponse response = new MockResponse();
        if (call.setCookie != null) {
            response.addHeader("Set-Cookie", call.setCookie);
        }
        if (answer == null) {
            response.setResponseCode(404);
            JsonObject notFound = new JsonObject();
            notFound.addProperty("state", false);
            notFound.addProperty("message", "no such call: " + path);
            answer = notFound;
        }
        // Data files name their images as /img/...; they are served by this server, under the host
        // the client used.
        String host = request.getHeader("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        String json = GSON.toJson(answer).replace("\"/img/", "\"" + base + "/img/").replace("\\\"/img/", "\\\"" + base + "/img/");
        return response.setHeader("Content-Type", "application/json; charset=utf-8").setBody(json);
    }

    /**
     * The message socket of the member whose message token (from message/token) came along; an
     * unknown token is refused. Text frames from the client are its commands ({"cmd":"read",
     * "biz":N}); pings are answered by the WebSocket itself.
     */
    private MockResponse socket(String token) {
        Backend.User member = mBackend.socketMember(token);
        if (member == null) {
            return new MockResponse().setResponseCode(403);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mBackend.socketOpened(member, webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject cmd = JsonParser.parseString(text).getAsJsonObject();
                if (cmd.has("cmd") && cmd.get("cmd").getAsString().equals("read")) {
                    mBackend.read(member, cmd.get("biz").getAsInt());
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                mBackend.socketClosed(member, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                mBackend.socketClosed(member, webSocket);
            }
        });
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
