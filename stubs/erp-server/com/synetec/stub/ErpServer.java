/*
 * Stand-in for the maker's ERP and platform servers (every "<url>Entrance" service the app calls through
 * ApiCaller/ApiCaller2/ApiCaller3 -> OkHttpManage, the image upload handlers and the image hosts).
 * A plain HTTP/1.1 server on 127.0.0.1 for tests and the start command (Launch); never built into the app.
 *
 * - POST with a form field "data" (urlencoded or multipart) holding the JSON of Paramats/Param: answers the
 *   file <data dir>/<Action>.json when there is one, else EMPTY_SUCCESS.
 * - Other POSTs (uploads, services called with plain form fields): answers <data dir>/<last path segment
 *   without extension>.json when there is one, else EMPTY_SUCCESS.
 * - GET: answers the file named by the path (or by its last segment) from the data dir, else 404.
 * - It is also the JVM's HTTP(S) and SOCKS proxy (installProxy()): absolute-form requests ("POST http://203.0.113.10:10004/...")
 *   are answered here and never leave the machine; "CONNECT host:443" is answered with 200 and the tunnel is
 *   served with TLS under a self-signed certificate (made with keytool into target/erp-stub.p12) whose names
 *   are the https hosts the code names.
 * Every request is recorded (requests(), lastRequest(action), clear()). Prints nothing unless setVerbose(true).
 */
package com.synetec.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ErpServer {

    /** The answer to a request whose data dir holds no file: a success with no rows. */
    public static final String EMPTY_SUCCESS = "{\"State\":1,\"Message\":\"\",\"Items\":[]}";

    /** The keystore (PKCS12, password STORE_PASSWORD) that holds the stand-in's certificate; also the client's trust store. */
    public static final String KEYSTORE_PROPERTY = "erp.stub.keystore";
    /** Extra host names (comma separated) the certificate must cover besides the https hosts named in src/main/java. */
    public static final String HOSTS_PROPERTY = "erp.stub.hosts";
    public static final String STORE_PASSWORD = "changeit";

    private static final Pattern HTTPS_HOST = Pattern.compile("https://([a-zA-Z0-9.-]+)");

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        /** Full URL: scheme://host[:port]/path?query. */
        public final String url;
        public final String path;
        public final String contentType;
        /** The Action of the "data" JSON, or null. */
        public final String action;
        /** The whole "data" JSON, or null. */
        public final String data;
        /** The "Parameteres" JSON of data, or null. */
        public final String parameteres;
        /** Form, multipart (text parts) and query fields. */
        public final Map<String, String> fields;
        /** Multipart file parts: field name -> file name. */
        public final Map<String, String> files;
        public final byte[] body;

        Request(String method, String url, String path, String contentType, String action, String data,
                String parameteres, Map<String, String> fields, Map<String, String> files, byte[] body) {
            this.method = method;
            this.url = url;
            this.path = path;
            this.contentType = contentType;
            this.action = action;
            this.data = data;
            this.parameteres = parameteres;
            this.fields = Collections.unmodifiableMap(fields);
            this.files = Collections.unmodifiableMap(files);
            this.body = body;
        }

        /** The Value of the parameter named key in Parameteres (as text; JSON for objects and arrays), or null. */
        public String param(String key) {
            if (data == null) return null;
            try {
                JsonElement root = JsonParser.parseString(data);
                if (!root.isJsonObject()) return null;
                JsonElement list = root.getAsJsonObject().get("Parameteres");
                if (list == null || !list.isJsonArray()) return null;
                for (JsonElement e : list.getAsJsonArray()) {
                    if (!e.isJsonObject()) continue;
                    JsonElement k = e.getAsJsonObject().get("Key");
                    if (k != null && k.isJsonPrimitive() && key.equals(k.getAsString())) {
                        JsonElement v = e.getAsJsonObject().get("Value");
                        if (v == null || v.isJsonNull()) return null;
                        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON
            }
            return null;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(method).append(' ').append(url);
            if (action != null) sb.append("  Action=").append(action);
            if (parameteres != null) sb.append("  Parameteres=").append(parameteres);
            else if (data != null) sb.append("  data=").append(data);
            Map<String, String> rest = new LinkedHashMap<String, String>(fields);
            rest.remove("data");
            if (!rest.isEmpty()) sb.append("  fields=").append(rest);
            if (!files.isEmpty()) sb.append("  files=").append(files);
            return sb.toString();
        }
    }

    private final ServerSocket serverSocket;
    private volatile File dataDir;
    private volatile boolean verbose;
    private volatile boolean running = true;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Set<Socket> sockets = Collections.synchronizedSet(new java.util.HashSet<Socket>());
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivity = System.nanoTime();
    private SSLSocketFactory tlsFactory;

    private ErpServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "erp-stub-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a server on 127.0.0.1, a free port, answering from dataDir. */
    public static ErpServer start(File dataDir) throws IOException {
        return new ErpServer(dataDir);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** http://127.0.0.1:port (no trailing slash), e.g. for the "erpurl" preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public File dataDir() {
        return dataDir;
    }

    public void setDataDir(File dataDir) {
        this.dataDir = dataDir;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Makes this server the JVM's HTTP and HTTPS proxy for every host (127.0.0.1 and localhost included) and
     * trusts its certificate: sets http.proxyHost/Port, https.proxyHost/Port, http.nonProxyHosts (empty),
     * socksProxyHost/Port, javax.net.ssl.trustStore/trustStorePassword/trustStoreType.
     */
    public ErpServer installProxy() throws IOException {
        File ks = keystore();
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        // Empty (not unset): the JDK then excludes no host, not even localhost/127.*, from the proxy.
        System.setProperty("http.nonProxyHosts", "");
        // Plain java.net.Sockets (e.g. Apache's DefaultHttpClient, which ignores http.proxyHost) go through it as SOCKS;
        // socksNonProxyHosts keeps its default, so the connections to this proxy on 127.0.0.1 stay direct.
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", ks.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (sockets) {
            for (Socket s : sockets) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            sockets.clear();
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The last request with that Action, or null. */
    public Request lastRequest(String action) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (action.equals(requests.get(i).action)) return requests.get(i);
            }
        }
        return null;
    }

    /** The Actions received so far, in order. */
    public List<String> actions() {
        List<String> out = new ArrayList<String>();
        for (Request r : requests()) {
            if (r.action != null) out.add(r.action);
        }
        return out;
    }

    public void clear() {
        requests.clear();
    }

    /** Requests being read or answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Milliseconds since a connection last sent or was answered something. */
    public long quietMillis() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastActivity);
    }

    // ------------------------------------------------------------------ connections

    private void acceptLoop() {
        while (running) {
            final Socket s;
            try {
                s = serverSocket.accept();
            } catch (IOException e) {
                if (running) log("accept: " + e);
                return;
            }
            sockets.add(s);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        serve(s);
                    } catch (IOException e) {
                        if (running) log("connection: " + e);
                    } finally {
                        sockets.remove(s);
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }, "erp-stub-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    /**
     * Serves HTTP/1.1 requests on one connection until it closes. A CONNECT turns it into a TLS tunnel; a connection
     * that opens with a SOCKS5 greeting (a plain java.net.Socket when socksProxyHost is set) is answered as a SOCKS
     * proxy and then served as HTTP, or as HTTPS when the client starts TLS.
     */
    private void serve(Socket socket) throws IOException {
        InputStream raw = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String tunnelOrigin = null;
        int first = raw.read();
        if (first < 0) return;
        if (first == 5) {
            String hostPort = socks5(raw, out);
            if (hostPort == null) return;
            first = raw.read();
            if (first < 0) return;
            if (first == 0x16) { // TLS handshake record
                SSLSocket tls = (SSLSocket) tlsFactory().createSocket(socket,
                        new java.io.ByteArrayInputStream(new byte[]{(byte) first}), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                socket = tls;
                raw = tls.getInputStream();
                out = tls.getOutputStream();
                first = raw.read();
                if (first < 0) return;
                tunnelOrigin = "https://" + hostPort.replaceFirst(":443$", "");
            } else {
                tunnelOrigin = "http://" + hostPort.replaceFirst(":80$", "");
            }
        }
        InputStream in = new BufferedInputStream(new java.io.SequenceInputStream(
                new java.io.ByteArrayInputStream(new byte[]{(byte) first}), raw));
        while (true) {
            String line = readLine(in);
            if (line == null) return;
            if (line.isEmpty()) continue;
            lastActivity = System.nanoTime();
            String[] parts = line.split(" ");
            if (parts.length < 2) return;
            String method = parts[0].toUpperCase(Locale.ROOT);
            String target = parts[1];
            Map<String, String> headers = readHeaders(in);
            if ("CONNECT".equals(method)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String host = target;
                int port = 443;
                int colon = target.lastIndexOf(':');
                if (colon > 0) {
                    host = target.substring(0, colon);
                    port = Integer.parseInt(target.substring(colon + 1));
                }
                // The client sends nothing before the 200, so nothing of the handshake sits in the buffer of in.
                SSLSocket tls = (SSLSocket) tlsFactory().createSocket(socket, host, port, true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                socket = tls;
                in = new BufferedInputStream(tls.getInputStream());
                out = tls.getOutputStream();
                tunnelOrigin = "https://" + host + (port == 443 ? "" : ":" + port);
                continue;
            }
            inFlight.incrementAndGet();
            try {
                byte[] body = readBody(in, headers);
                String url;
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    url = target;
                } else if (tunnelOrigin != null) {
                    url = tunnelOrigin + target;
                } else {
                    String host = headers.get("host");
                    url = "http://" + (host != null ? host : "127.0.0.1:" + port()) + target;
                }
                boolean close = "close".equalsIgnoreCase(headers.get("connection"))
                        || "close".equalsIgnoreCase(headers.get("proxy-connection"))
                        || (parts.length > 2 && "HTTP/1.0".equals(parts[2])
                        && !"keep-alive".equalsIgnoreCase(headers.get("connection")));
                handle(method, url, headers, body, out, "HEAD".equals(method));
                out.flush();
                if (close) return;
            } finally {
                inFlight.decrementAndGet();
                lastActivity = System.nanoTime();
            }
        }
    }

    /** The SOCKS5 exchange after the version byte (no authentication, CONNECT only); returns "host:port" or null. */
    private static String socks5(InputStream in, OutputStream out) throws IOException {
        int methods = in.read();
        if (methods < 0) return null;
        for (int i = 0; i < methods; i++) {
            if (in.read() < 0) return null;
        }
        out.write(new byte[]{5, 0});
        out.flush();
        byte[] head = readFully(in, 4); // VER CMD RSV ATYP
        if (head == null || head[1] != 1) return null;
        String host;
        if (head[3] == 1) {
            byte[] a = readFully(in, 4);
            if (a == null) return null;
            host = (a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255);
        } else if (head[3] == 3) {
            int len = in.read();
            byte[] a = len < 0 ? null : readFully(in, len);
            if (a == null) return null;
            host = new String(a, StandardCharsets.ISO_8859_1);
        } else if (head[3] == 4) {
            byte[] a = readFully(in, 16);
            if (a == null) return null;
            host = "[" + InetAddress.getByAddress(a).getHostAddress() + "]";
        } else {
            return null;
        }
        byte[] p = readFully(in, 2);
        if (p == null) return null;
        int port = ((p[0] & 255) << 8) | (p[1] & 255);
        out.write(new byte[]{5, 0, 0, 1, 127, 0, 0, 1, p[0], p[1]});
        out.flush();
        return host + ":" + port;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) return null;
            off += r;
        }
        return b;
    }

    // ------------------------------------------------------------------ answers

    private void handle(String method, String url, Map<String, String> headers, byte[] body, OutputStream out,
                        boolean head) throws IOException {
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        String query = "";
        int q = path.indexOf('?');
        if (q >= 0) {
            query = path.substring(q + 1);
            path = path.substring(0, q);
        }
        if (path.isEmpty()) path = "/";
        String contentType = headers.get("content-type");
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Map<String, String> files = new LinkedHashMap<String, String>();
        parseUrlEncoded(query, fields);
        if (body.length > 0 && contentType != null) {
            String ct = contentType.toLowerCase(Locale.ROOT);
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
            } else if (ct.startsWith("multipart/")) {
                parseMultipart(contentType, body, fields, files);
            }
        }
        String data = fields.get("data");
        String action = null;
        String parameteres = null;
        if (data != null) {
            try {
                JsonElement root = JsonParser.parseString(data);
                if (root.isJsonObject()) {
                    JsonObject o = root.getAsJsonObject();
                    JsonElement a = o.has("Action") ? o.get("Action") : o.get("action");
                    if (a != null && a.isJsonPrimitive()) action = a.getAsString();
                    JsonElement p = o.get("Parameteres");
                    if (p != null && !p.isJsonNull()) parameteres = p.toString();
                }
            } catch (RuntimeException notJson) {
                // recorded as it came
            }
        }
        Request r = new Request(method, url, path, contentType, action, data, parameteres, fields, files, body);
        requests.add(r);
        log(r.toString());

        File dir = dataDir;
        if ("GET".equals(method) || head) {
            File f = dataFile(dir, path);
            if (action != null && (f == null)) f = existing(new File(dir, action + ".json"));
            if (f == null) {
                respond(out, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8), head);
            } else {
                respond(out, 200, mimeType(f.getName()), Files.readAllBytes(f.toPath()), head);
            }
            return;
        }
        String key = action != null ? action : stripExtension(lastSegment(path));
        File f = key.isEmpty() ? null : existing(new File(dir, key + ".json"));
        byte[] answer = f != null ? Files.readAllBytes(f.toPath()) : EMPTY_SUCCESS.getBytes(StandardCharsets.UTF_8);
        respond(out, 200, "application/json; charset=utf-8", answer, false);
    }

    private static void respond(OutputStream out, int code, String type, byte[] body, boolean head) throws IOException {
        String reason = code == 200 ? "OK" : code == 404 ? "Not Found" : "Error";
        String h = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "\r\n";
        out.write(h.getBytes(StandardCharsets.ISO_8859_1));
        if (!head) out.write(body);
    }

    /** The data-dir file for a GET path: the whole path under the data dir, else its last segment; never outside. */
    private static File dataFile(File dir, String path) throws IOException {
        if (dir == null) return null;
        String decoded = decode(path);
        String canonDir = dir.getCanonicalPath() + File.separator;
        File f = new File(dir, decoded);
        if (f.getCanonicalPath().startsWith(canonDir) && f.isFile()) return f;
        String last = lastSegment(decoded);
        if (last.isEmpty()) return null;
        f = new File(dir, last);
        if (f.getCanonicalPath().startsWith(canonDir) && f.isFile()) return f;
        return null;
    }

    private static File existing(File f) {
        return f.isFile() ? f : null;
    }

    private static String lastSegment(String path) {
        String p = path;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String mimeType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".svg")) return "image/svg+xml";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt") || n.endsWith(".xml")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ parsing

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        try {
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    byte[] bytes = b.toByteArray();
                    int len = bytes.length;
                    if (len > 0 && bytes[len - 1] == '\r') len--;
                    return new String(bytes, 0, len, StandardCharsets.ISO_8859_1);
                }
                b.write(c);
            }
        } catch (SocketException closed) {
            return null;
        }
        return b.size() == 0 ? null : b.toString("ISO-8859-1");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) break;
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
                if (size == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                        // trailers are ignored
                    }
                    break;
                }
                copy(in, b, size);
                readLine(in);
            }
        } else {
            String len = headers.get("content-length");
            if (len != null) copy(in, b, Long.parseLong(len.trim()));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream b, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) throw new IOException("body cut short");
            b.write(buf, 0, r);
            n -= r;
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> fields) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String v = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            fields.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException badEscape) {
            return s;
        }
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, String> fields,
                                       Map<String, String> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) return;
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) return;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = headerParam(partHeaders, "name");
            String filename = headerParam(partHeaders, "filename");
            int contentStart = headerEnd + 4;
            if (name != null) {
                if (filename != null) {
                    files.put(name, filename);
                } else {
                    fields.put(name, new String(body, contentStart, Math.max(0, end - contentStart), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile("[;\\s]" + param + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ TLS

    private synchronized SSLSocketFactory tlsFactory() throws IOException {
        if (tlsFactory == null) {
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                FileInputStream in = new FileInputStream(keystore());
                try {
                    ks.load(in, STORE_PASSWORD.toCharArray());
                } finally {
                    in.close();
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, STORE_PASSWORD.toCharArray());
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                tlsFactory = ctx.getSocketFactory();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException("TLS setup failed", e);
            }
        }
        return tlsFactory;
    }

    /**
     * The PKCS12 keystore (target/erp-stub.p12 unless -Derp.stub.keystore), made with keytool when it is missing
     * or when the hosts it must name changed (the names are kept next to it in erp-stub.p12.hosts).
     */
    public static synchronized File keystore() throws IOException {
        if (checkedKeystore != null && checkedKeystore.isFile()) return checkedKeystore;
        checkedKeystore = makeKeystore();
        return checkedKeystore;
    }

    private static File checkedKeystore;

    private static File makeKeystore() throws IOException {
        File ks = new File(System.getProperty(KEYSTORE_PROPERTY, "target/erp-stub.p12")).getAbsoluteFile();
        File hostsFile = new File(ks.getPath() + ".hosts");
        Set<String> hosts = certificateHosts();
        StringBuilder san = new StringBuilder("SAN=dns:localhost,dns:erp-stub,ip:127.0.0.1");
        for (String h : hosts) {
            san.append(h.matches("[0-9.]+") ? ",ip:" : ",dns:").append(h);
        }
        String sanText = san.toString();
        if (ks.isFile() && hostsFile.isFile()
                && sanText.equals(new String(Files.readAllBytes(hostsFile.toPath()), StandardCharsets.UTF_8))) {
            return ks;
        }
        File dir = ks.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File tmp = new File(dir, ks.getName() + "." + System.nanoTime() + ".tmp");
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        ProcessBuilder pb = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                "-alias", "erp", "-dname", "CN=erp-stub", "-ext", sanText, "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", tmp.getPath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream pout = p.getInputStream();
        byte[] buf = new byte[4096];
        int r;
        while ((r = pout.read(buf)) > 0) output.write(buf, 0, r);
        try {
            if (p.waitFor() != 0 || !tmp.isFile()) {
                throw new IOException("keytool failed: " + output.toString("UTF-8"));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        Files.move(tmp.toPath(), ks.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        Files.write(hostsFile.toPath(), sanText.getBytes(StandardCharsets.UTF_8));
        return ks;
    }

    /** The https hosts named in src/main/java, src/main/res and stubs/java (under the working dir) and in -Derp.stub.hosts. */
    static Set<String> certificateHosts() throws IOException {
        Set<String> hosts = new TreeSet<String>();
        String[] roots = {"src/main/java", "src/main/res", "stubs/java"};
        for (String root : roots) {
            scan(new File(root), hosts);
        }
        String extra = System.getProperty(HOSTS_PROPERTY, "");
        for (String h : extra.split(",")) {
            if (!h.trim().isEmpty()) hosts.add(h.trim().toLowerCase(Locale.ROOT));
        }
        return hosts;
    }

    private static void scan(File f, Set<String> hosts) throws IOException {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children == null) return;
            for (File c : children) scan(c, hosts);
        } else if (f.getName().endsWith(".java") || f.getName().endsWith(".xml")) {
            Matcher m = HTTPS_HOST.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                String h = m.group(1).toLowerCase(Locale.ROOT);
                while (h.endsWith(".") || h.endsWith("-")) h = h.substring(0, h.length() - 1);
                if (h.contains(".") && !h.startsWith(".")) hosts.add(h);
            }
        }
    }

    private void log(String s) {
        if (verbose) System.out.println("[erp-stub] " + s);
    }

    /** Runs the server from a shell: java ... com.synetec.stub.ErpServer [dataDir]; prints its port and every request. */
    public static void main(String[] args) throws Exception {
        ErpServer server = start(new File(args.length > 0 ? args[0] : "stubs/erp-data"));
        server.setVerbose(true);
        keystore();
        System.out.println("ERP stand-in on " + server.baseUrl() + " (proxy 127.0.0.1:" + server.port()
                + "), data " + server.dataDir().getAbsolutePath());
        Thread.currentThread().join();
    }
}
