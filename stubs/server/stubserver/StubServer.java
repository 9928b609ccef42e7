// Stands in for the app's server: a small working replacement (API, web pages, Qiniu-style uploads, SMS) for runs and tests.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side, bound to 127.0.0.1: {@code /customer/service} (the API, form POST or GET, sign checked, see {@link Api}),
 * {@code /customer/nav?action=...} and {@code /customer/cashierPay.htm?orderId=} (HTML pages), {@code POST /} (Qiniu
 * form upload: token, key, file) and {@code /files/KEY} (uploaded bytes, else a generated 1x1 PNG).
 */
public class StubServer {
    /** The secret BaseActivity/BaseFragment pass to RopUtils.sign. */
    public static final String SECRET = "YOUR_SIGN_SECRET";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    final Api api;
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final List<Map<String, String>> log = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    volatile boolean verbose;

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(this, load(url));
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with freshly loaded data on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.verbose = true;
        System.out.println(s.url());
    }

    /** "http://127.0.0.1:PORT"; the app's property xiaobao.server takes this value. */
    public String url() { return url; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Last SMS code sent to the phone, or null. */
    public String smsCode(String phone) {
        synchronized (api.db) { String[] c = api.sms.get(phone); return c == null ? null : c[0]; }
    }

    /** Marks the enrolment (orderId from the enroll answer's cashier URL) paid; false when there is no such order. */
    public boolean markPaid(String orderId) {
        synchronized (api.db) {
            JSONObject e = api.order(orderId);
            if (e != null) e.put("paid", true);
            return e != null;
        }
    }

    /** Every API request's parameters, in arrival order (a copy). */
    public List<Map<String, String>> requests() {
        synchronized (log) { return new ArrayList<Map<String, String>>(log); }
    }

    /** The live store loaded from data.json (lock on it when editing while the app runs). */
    public JSONObject data() { return api.db; }

    /** SHA-1 (upper-case hex) of SECRET + k1 + v1 + ... + SECRET over every parameter but sign, keys ascending. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(SECRET);
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet())
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append(e.getValue());
        sb.append(SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String file(String key) { return url + "/files/" + key; }

    String page(String action, Object... kv) {
        StringBuilder sb = new StringBuilder(url).append("/customer/nav?action=").append(action);
        for (int i = 0; i < kv.length; i += 2) sb.append('&').append(kv[i]).append('=').append(kv[i + 1]);
        return sb.toString();
    }

    // ---------------------------------------------------------------- data file

    /** Reads data.json (-Dstubserver.data, else stubs/server/data.json from the working directory) and replaces
     * {server} and {now-3h} / {now+5d} / {now-20m} by the URL and dates. */
    private static JSONObject load(String server) throws Exception {
        File data = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("{server}", server);
        Matcher m = Pattern.compile("\\{now([+-]\\d+)([mhd])\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long unit = m.group(2).equals("m") ? 60000L : m.group(2).equals("h") ? 3600000L : 86400000L;
            m.appendReplacement(sb, Api.fmt(new java.util.Date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * unit)));
        }
        return JSON.parseObject(m.appendTail(sb).toString());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = readAll(x.getRequestBody());
            Map<String, String> q = new LinkedHashMap<String, String>();
            form(x.getRequestURI().getRawQuery(), q);
            String ctype = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (path.equals("/customer/service")) {
                if (ctype.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), q);
                send(x, 200, "application/json;charset=UTF-8", service(q).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/customer/nav") || path.equals("/customer/cashierPay.htm")) {
                String html;
                synchronized (api.db) { html = path.endsWith(".htm") ? api.cashier(q.get("orderId")) : api.nav(q); }
                send(x, html == null ? 404 : 200, "text/html;charset=UTF-8",
                        (html == null ? Api.html("未找到", "<p>页面不存在</p>") : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && path.length() > 7) {
                String key = path.substring(7);
                byte[] b = files.get(key);
                // An unknown key still gets status 200 and a generated 1x1 PNG here. Qiniu instead
                // answers 404 for a file that was never uploaded, so image loads never fail
                // against this stub.
                send(x, 200, b == null ? "image/png" : type(key), b == null ? png(key) : b);
            } else if (path.equals("/") && "POST".equals(x.getRequestMethod()) && ctype.startsWith("multipart/form-data")) {
                upload(x, body, ctype);
            } else {
                send(x, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            x.close();
        }
    }

    private String service(Map<String, String> p) {
        log.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(p)));
        Object answer;
        if (!sign(p).equals(p.get("sign"))) {
            answer = Api.error(Api.E_SIGN, "签名错误");
        } else {
            try {
                synchronized (api.db) { answer = api.call(p); }
            } catch (Api.Fail f) {
                answer = Api.error(f.code, f.getMessage());
            } catch (RuntimeException e) {
                answer = Api.error(Api.E_PARAM, "参数错误: " + e);
            }
        }
        String s = JSON.toJSONString(answer);
        if (verbose) System.out.println(p.get("method") + " " + p + "\n  -> " + (s.length() > 300 ? s.substring(0, 300) + "..." : s));
        return s;
    }

    /** Qiniu form upload: the SDK needs application/json and an X-Reqid header to take the answer as success. */
    private void upload(HttpExchange x, byte[] body, String ctype) throws IOException {
        Map<String, byte[]> parts = multipart(body, ctype);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        byte[] data = parts.get("file");
        boolean known;
        // Qiniu checks an upload token's signature and deadline. This stub only checks that the
        // token is one the Api has handed out and still holds in its set, so any such token is
        // accepted, whatever scope or expiry it carries.
        synchronized (api.db) { known = api.tokens.contains(token); }
        x.getResponseHeaders().set("X-Reqid", "stub" + System.nanoTime());
        if (!known || data == null) {
            String msg = !known ? "bad token" : "file is missing";
            send(x, 401, "application/json", JSON.toJSONString(Api.obj("error", msg, "flag", 1, "msg", msg)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String hash = Api.sha1(data);
        if (key == null) key = hash;
        files.put(key, data);
        if (verbose) System.out.println("[upload] " + key + " (" + data.length + " bytes)");
        send(x, 200, "application/json", JSON.toJSONString(Api.obj("flag", 0, "msg", "success", "key", key, "hash", hash))
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static Map<String, byte[]> multipart(byte[] body, String ctype) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) return parts;
        byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(body, sep, 0);
        while (i >= 0) {
            int start = i + sep.length + 2, next = indexOf(body, sep, start), head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) break;
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, head - start, StandardCharsets.UTF_8));
            if (nm.find()) parts.put(nm.group(1), Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2)));
            i = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".gif") ? "image/gif"
                : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    /** A 1x1 PNG whose colour comes from the key, for images nobody uploaded. */
    static byte[] png(String key) throws IOException {
        BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, (key.hashCode() & 0x7f7f7f) | 0x808080);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
