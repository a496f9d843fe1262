/*
 * Runs a loopback HTTP server with one context that dispatches on the request path. A path found
 * in the Api route table is parsed into a Req (query string first, then the form or multipart
 * body). That Req is handled while holding the Store's lock, and the result is wrapped in a JSON
 * envelope, where a thrown Fail becomes its result code and message. Paths under /images/ and /h5/
 * and the apk path get raw bytes, and any other path gets a 404. ensureStarted starts the server
 * at most once per JVM and must run before lastCode or setUpgradeVersion, which reach the Store
 * only through the map kept in the system properties.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's REST server, which can't be had: answers every endpoint the client calls
 * (ApiConfig, BaseApiConfig.VERSION_URL) inside the envelope {result, server_time, info, list} that
 * ResponseHandler reads, from an in-memory store seeded by stubs/server/seed.json (override with
 * -Dstubserver.seed=path). It also serves uploaded and generated images, the upgrade apk and tiny H5
 * pages. Listens on 127.0.0.1 at the port of the url in src/main/res/raw/config.properties. Tests call ensureStarted(); run it
 * alone with {@code java -cp <classes>:<gson.jar> stubserver.StubServer}.
 */
public final class StubServer {
    static final int PORT = configPort();
    static final String BASE = "http://127.0.0.1:" + PORT;
    /** The port of the app's server url in src/main/res/raw/config.properties. */
    private static int configPort() {
        try (InputStream in = Files.newInputStream(Paths.get("src/main/res/raw/config.properties"))) {
            java.util.Properties config = new java.util.Properties();
            config.load(in);
            return java.net.URI.create(config.getProperty("url").trim()).getPort();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the app's config", e);
        }
    }

    /** HttpUtils.STATE_SUCCESS; 201 = token missing or unknown. */
    static final int OK = 200, NO_LOGIN = 201, BAD = 400;

    /**
     * JVM-wide handle, kept in the system properties with JDK types only: Robolectric loads test
     * classes (and so this class) once per sandbox, and every sandbox must share one server.
     */
    private static final String SHARED = "stubserver.shared";
    private static Map<String, String> lastCodes;
    private static BiConsumer<String, Integer> upgrade;

    private StubServer() {
    }

    /** Starts the server once per JVM; its threads are daemons. */
    @SuppressWarnings("unchecked")
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (lastCodes != null) return;
            Map<String, Object> shared = (Map<String, Object>) System.getProperties().get(SHARED);
            if (shared == null) {
                Store s = start();
                shared = new HashMap<>();
                shared.put("codes", s.lastCodes);
                shared.put("upgrade", (BiConsumer<String, Integer>) (version, force) -> {
                    synchronized (s) {
                        s.upgradeVersion = version;
                        s.upgradeForce = force;
                    }
                });
                System.getProperties().put(SHARED, shared);
            }
            upgrade = (BiConsumer<String, Integer>) shared.get("upgrade");
            lastCodes = (Map<String, String>) shared.get("codes");
        }
    }

    private static Store start() {
        String seedPath = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        final Store s;
        try {
            s = new Store(BASE, new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file not readable: " + seedPath, e);
        }
        final Map<String, Api.Handler> routes = Api.routes(s);
        final Throwable[] failure = new Throwable[1];
        // Threads inherit daemon status from their creator, so the server (and its dispatcher
        // thread) is created from a daemon thread.
        Thread starter = new Thread(() -> {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", ex -> serve(s, routes, ex));
                server.start();
            } catch (Throwable e) {
                failure[0] = e;
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw new IllegalStateException("stub server failed to start", failure[0]);
        return s;
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("stub server listening on " + BASE);
        Thread.currentThread().join();
    }

    /** The last SMS code the server "texted" to this phone, or null. */
    public static String lastCode(String phone) {
        ensureStarted();
        return lastCodes.get(phone);
    }

    /** Version the upgrade check reports (default "1.0", the app's own versionName), not forced. */
    public static void setUpgradeVersion(String version) {
        setUpgradeVersion(version, 0);
    }

    /** Version the upgrade check reports, and whether the upgrade is forced (1). */
    public static void setUpgradeVersion(String version, int force) {
        ensureStarted();
        upgrade.accept(version, force);
    }

    // ------------------------------------------------------------------ HTTP

    private static void serve(Store s, Map<String, Api.Handler> routes, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Api.Handler h = routes.get(path);
            if (h != null) {
                Req r = parse(ex);
                int code = OK;
                JsonElement payload;
                synchronized (s) {
                    try {
                        payload = h.handle(r);
                    } catch (Fail f) {
                        code = f.code;
                        r.info = f.getMessage();
                        payload = new JsonObject();
                    }
                }
                JsonObject env = new JsonObject();
                env.addProperty("result", code);
                env.addProperty("server_time", Store.now());
                env.addProperty("info", r.info);
                env.add("list", payload == null ? new JsonObject() : payload);
                send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                byte[] up;
                synchronized (s) {
                    up = s.uploads.get(path);
                }
                send(ex, 200, up != null ? (path.endsWith(".png") ? "image/png" : "image/jpeg") : "image/png",
                        up != null ? up : png(path.hashCode()));
            } else if (path.startsWith("/h5/")) {
                String html;
                synchronized (s) {
                    html = s.page(path);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/files/xiangu.apk")) {
                byte[] apk = new byte[2048];
                for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A request error answered in the envelope: result = code, info = message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** One uploaded file part. */
    record Upload(String filename, byte[] bytes) {
    }

    /** Parameters (query, form or multipart), uploaded files and the success message to send. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String info = "成功";

        /** The parameter, or null when absent. */
        String s(String k) {
            return params.get(k);
        }

        /** The parameter, refused with 400 and msg when absent or blank. */
        String need(String k, String msg) {
            String v = params.get(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(BAD, msg);
            return v;
        }

        int num(String k, int dflt) {
            String v = params.get(k);
            if (v == null || v.trim().isEmpty()) return dflt;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(BAD, "参数错误: " + k);
            }
        }

        int page() {
            return Math.max(1, num("page", 1));
        }

        int limit() {
            int l = num("limit", 20);
            return l > 0 ? l : 20;
        }

        Upload file(String k) {
            Upload u = files.get(k);
            if (u == null || u.bytes().length == 0) throw new Fail(BAD, "没有收到上传的图片");
            return u;
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** multipart/form-data: parts split at the boundary; text parts become params, file parts uploads. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd < next) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
                Matcher n = NAME.matcher(headers);
                Matcher f = FILENAME.matcher(headers);
                if (n.find()) {
                    if (f.find()) r.files.put(n.group(1), new Upload(f.group(1), content));
                    else r.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 16x16 single-colour PNG; the colour comes from the seed value. */
    static byte[] png(int seed) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 16; y++) {
                    z.write(0);
                    for (int x = 0; x < 16; x++) {
                        z.write(0x40 | (seed >> 16) & 0xbf);
                        z.write(0x40 | (seed >> 8) & 0xbf);
                        z.write(0x40 | seed & 0xbf);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(d, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
