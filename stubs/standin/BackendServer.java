// Stand-in for the app's backend (every *.example host and restapi.amap.com): one small HTTP
// server that the app reaches through the JVM proxy settings. It reads absolute request targets,
// answers CONNECT with TLS for the HTTPS hosts, routes on the path or the `s=` route whatever the
// host, keeps its data in memory seeded from stubs/standin/data, and computes each answer; every
// image path that no endpoint answers gets one plain placeholder picture.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BackendServer {

    /** One endpoint: computes the answer body (JSON text) of a request. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    /** A parsed request: host, path, route, and the merged query, form and multipart fields. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public String route;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final String STORE_PASSWORD = "standin";

    /** The HTTPS hosts that the code names; the certificate is made for them. */
    static final String[] TLS_HOSTS = {"biz.example", "member.example", "data.example",
            "member.app.example", "member.travelroutes.example", "member.travel-site.example",
            "member.service.example", "member.carapp.example", "img.service.example",
            "biz.tripshop.example", "biz.carapp.example", "api.example", "biz.travel.example",
            "biz.trip-service.example", "data.routes.example", "data.travel.example", "data.travelapp.example",
            "data.tripapp.example", "images.example", "img.example", "member.camp-app.example",
            "member.campsite.example", "member.club.example", "member.fleet.example", "member.routes.example",
            "member.travel-app.example", "member.travel-service.example", "member.travel.example",
            "member.travelapp.example", "member.tripapp.example", "portal.travel.example"};

    /** The one picture that answers every image path: a 16x16 plain grey PNG. */
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwqmH4agAAWfdkH0+lDlAAAAAASUVORK5CYII=");

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final List<String> plainLog = new ArrayList<>();
    private ServerSocket serverSocket;
    private SSLContext sslContext;
    private File keyStore;

    public BackendServer() {
        Routes.register(this);
    }

    /** Sets the handler of a route and returns the one it had, or null. */
    public Handler route(String key, Handler handler) {
        return routes.put(key, handler);
    }

    /** The seed data file stubs/standin/data/NAME.json, parsed once and then kept in memory. */
    public synchronized JsonElement data(String name) {
        JsonElement e = data.get(name);
        if (e == null) {
            File f = new File(dataDir(), name + ".json");
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                e = JsonParser.parseReader(in);
            } catch (IOException ex) {
                throw new IllegalStateException("no seed data " + f, ex);
            }
            data.put(name, e);
        }
        return e;
    }

    /** The seeded user with this user name, or null. */
    public JsonObject findUser(String userName) {
        for (JsonElement e : data("users").getAsJsonArray()) {
            if (e.getAsJsonObject().get("username").getAsString().equals(userName)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A new sign-in token for the user. */
    public String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** The uid that signed in with this token, or null. */
    public String uidForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The routes or paths of the requests served so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** The routes or paths of the requests that came in plain HTTP, not through a TLS tunnel. */
    public synchronized List<String> plainRequests() {
        return new ArrayList<>(plainLog);
    }

    static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/standin/data"));
    }

    /** Starts on a free loopback port and points the JVM's proxy and trust settings at it. */
    public BackendServer start() throws Exception {
        keyStore = makeKeyStore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "standin-accept");
        accept.setDaemon(true);
        accept.start();
        String port = String.valueOf(getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /** A self-signed certificate for the HTTPS hosts, made once with the JDK's keytool. */
    private static File makeKeyStore() throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"),
                "standin-backend-" + Integer.toHexString(Arrays.hashCode(TLS_HOSTS)) + ".p12");
        if (f.exists()) return f;
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < TLS_HOSTS.length; i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(TLS_HOSTS[i]);
        }
        File tmp = new File(f.getPath() + "." + ProcessHandle.current().pid());
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=standin backend",
                "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", tmp.getPath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        if (!tmp.renameTo(f) && !f.exists()) throw new IOException("cannot keep " + f);
        tmp.delete();
        return f;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Thread t = new Thread(() -> serve(s, null), "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket, String tunnelHost) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) return;
                String[] parts = line.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if ("CONNECT".equals(parts[0])) {
                    String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    // The client accepts this certificate only because start pointed
                    // javax.net.ssl.trustStore at the same self-signed store. A client that builds
                    // its own trust managers, or that pins certificates, would reject the
                    // handshake, unlike with a certificate from a public authority.
                    SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    serve(ssl, host);
                    return;
                }
                Request r = new Request();
                r.method = parts[0];
                r.headers.putAll(headers);
                String target = parts[1];
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int start = target.indexOf("//") + 2;
                    int slash = target.indexOf('/', start);
                    r.host = target.substring(start, slash < 0 ? target.length() : slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                } else {
                    r.host = tunnelHost != null ? tunnelHost : headers.get("host");
                }
                r.body = readBody(in, headers);
                int q = target.indexOf('?');
                r.path = q < 0 ? target : target.substring(0, q);
                if (q >= 0) parseForm(target.substring(q + 1), r.params);
                parseBody(r);
                r.route = r.params.containsKey("s") ? r.params.get("s") : r.path;
                if (tunnelHost == null) {
                    synchronized (this) {
                        plainLog.add(r.route);
                    }
                }
                respond(out, r);
                if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            }
        } catch (Exception e) {
            // the client went away or spoke something else; the connection ends
        }
    }

    private void respond(OutputStream out, Request r) throws IOException {
        Handler h = routes.get(r.route);
        if (h == null) h = routes.get(r.path);
        int code = HttpURLConnection.HTTP_OK;
        String body;
        synchronized (this) {
            log.add(r.route);
        }
        if (h == null && r.path.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp)")) {
            write(out, HttpURLConnection.HTTP_OK, "image/png", PLACEHOLDER_PNG);
            return;
        }
        if (h == null) {
            code = HttpURLConnection.HTTP_NOT_FOUND;
            body = "{\"code\":404,\"msg\":\"no such endpoint: " + r.route.replace("\"", "'") + "\"}";
        } else {
            try {
                body = h.handle(r);
            } catch (Exception e) {
                code = HttpURLConnection.HTTP_INTERNAL_ERROR;
                body = "{\"code\":500,\"msg\":\"" + String.valueOf(e).replace("\"", "'") + "\"}";
            }
        }
        write(out, code, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(OutputStream out, int code, String type, byte[] bytes) throws IOException {
        // Every status other than 200 goes out with the reason phrase "Error", unlike the standard
        // phrases such as "Not Found" or "Internal Server Error". Clients that read only the
        // number, such as HttpURLConnection.getResponseCode, still see 404 or 500, but
        // getResponseMessage returns "Error".
        String head = "HTTP/1.1 " + code + (code == HttpURLConnection.HTTP_OK ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (String size; (size = readLine(in)) != null; ) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    readLine(in);
                    break;
                }
                b.write(in.readNBytes(n));
                readLine(in);
            }
            return b.toByteArray();
        }
        String len = headers.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    static void parseForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // A name that appears more than once keeps only its last value, because each later put
            // replaces the earlier one. Form encoding allows a name to repeat, and servlet
            // containers return every value through getParameterValues. The same applies across
            // the query and the body: a body field overwrites a query field of the same name.
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseBody(Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = attribute(head, "name");
                if (name == null) continue;
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (attribute(head, "filename") != null) {
                    r.files.put(name, bytes);
                } else {
                    r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
