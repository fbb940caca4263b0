// Stand-in school server (tests only): the HTTP server, routing, seed loading and the S3 emulation.
package com.norlalio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
    /** One line per area: every area class of the server. */
    static final List<Supplier<Area>> AREAS = Arrays.asList(
            CoreArea::new,
            NoticeArea::new,
            HomeworkArea::new,
            AttendanceArea::new,
            AssessmentArea::new,
            SyncArea::new,
            SchoolInfoArea::new,
            ActionArea::new,
            MessageArea::new,
            FeeArea::new,
            InsightsArea::new
    );

    /** A handler returns a JsonElement (or anything Gson can write) or a Reply. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by requireStudent for an unknown token: the reply is {"logout":"true"}. */
    public static class Logout extends RuntimeException {
        public Logout() {
            super("logout", null, false, false);
        }
    }

    /** A raw reply (status, type, bytes, extra headers). */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", Json.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class S3Object {
        final byte[] bytes;
        final String type, etag;
        /**
         * The last-modified time is set to one hour before the object was put here, cut to whole
         * seconds. S3 records the time of the upload itself.
         */
        final Instant modified = Instant.now().minusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS);

        S3Object(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
            this.etag = md5(bytes);
        }
    }

    private static StubServer shared;

    private HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<Area> areas = new ArrayList<>();
    private final TreeMap<String, S3Object> objects = new TreeMap<>();
    private final List<Req> requests = new ArrayList<>();
    private String bucket = "bucket";

    /** One started server per class loader; also points the app at it (System property norlalio.base_url). */
    public static synchronized StubServer shared() {
        if (shared == null) shared = new StubServer().start();
        System.setProperty("norlalio.base_url", shared.baseUrl());
        return shared;
    }

    public StubServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        reset();
        Thread starter = new Thread(http::start); // its dispatcher thread inherits daemon, so the JVM can exit
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
        if (shared == this) shared = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/v4";
    }

    /** Scheme, host and port only: the S3 endpoint. */
    public String rootUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Rebuilds every area's state (and the S3 objects) from the seed files; forgets tokens and the request log. */
    public synchronized void reset() {
        routes.clear();
        objects.clear();
        requests.clear();
        areas.clear();
        loadSeedObjects();
        for (Supplier<Area> a : AREAS) {
            Area area = a.get();
            areas.add(area);
            area.register(this);
        }
    }

    // ---------------------------------------------------------------- routes

    public void post(String path, Handler h) {
        routes.put("POST " + key(path), h);
    }

    /** The handler of a POST route (a test can wrap it). */
    public Handler route(String path) {
        return routes.get("POST " + key(path));
    }

    public void get(String path, Handler h) {
        routes.put("GET " + key(path), h);
    }

    /** "/v4/Login/" -> "/login" */
    static String key(String path) {
        String p = path;
        if (p.regionMatches(true, 0, "/v4", 0, 3) && (p.length() == 3 || p.charAt(3) == '/')) p = p.substring(3);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return (p.isEmpty() ? "/" : p).toLowerCase();
    }

    // ---------------------------------------------------------------- areas and helpers

    /** Runs one of the server's own routes with a JSON body (an area asking another), as the app's POST would. */
    public synchronized JsonElement call(String path, JsonObject body) throws Exception {
        Handler h = routes.get("POST " + key(path));
        if (h == null) return null;
        Object out;
        try {
            out = h.handle(new Req("POST", path, new com.sun.net.httpserver.Headers(), null,
                    body.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Logout l) {
            out = Json.obj("logout", "true");
        }
        return Json.tree(out);
    }

    public List<Area> areas() {
        return areas;
    }

    public <T extends Area> T area(Class<T> type) {
        for (Area a : areas) if (type.isInstance(a)) return type.cast(a);
        throw new IllegalStateException("no area " + type.getSimpleName());
    }

    public CoreArea core() {
        return area(CoreArea.class);
    }

    /** The signed-in student record for the request's token, or null. */
    public JsonObject student(Req req) {
        return core().studentForToken(req.token());
    }

    /** The signed-in student record; an unknown token ends the request with {"logout":"true"}. */
    public JsonObject requireStudent(Req req) {
        JsonObject st = student(req);
        if (st == null) throw new Logout();
        return st;
    }

    /** Sum of every area's unread count for this student and tile. */
    public int unread(String studentId, String tile) {
        int n = 0;
        for (Area a : areas) n += a.unread(studentId, tile);
        return n;
    }

    /** Requests seen since the last reset (oldest first). */
    public synchronized List<Req> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request to this route (any case, with or without /v4), or null. */
    public synchronized Req lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) if (key(requests.get(i).path()).equals(key(path))) return requests.get(i);
        return null;
    }

    // ---------------------------------------------------------------- seed

    public Path seedDir() {
        return Paths.get(System.getProperty("norlalio.seed_dir", "stubs/server/seed"));
    }

    /** A fresh copy of seed/<name>.json. */
    public JsonObject seed(String name) {
        Path f = seedDir().resolve(name + ".json");
        try {
            return Json.parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read seed " + f.toAbsolutePath(), e);
        }
    }

    /**
     * Every seed file may list "s3Objects": [{"Key": k, "png": "#RRGGBB", "width": 8, "height": 6} | {"Key": k, "text": "..."}];
     * a key ending in "/" with neither is an empty folder marker.
     */
    private void loadSeedObjects() {
        try (Stream<Path> files = Files.list(seedDir())) {
            files.filter(f -> f.toString().endsWith(".json")).sorted().forEach(f -> {
                String name = f.getFileName().toString();
                JsonObject seed = seed(name.substring(0, name.length() - 5));
                if (!seed.has("s3Objects")) return;
                for (JsonElement e : seed.getAsJsonArray("s3Objects")) {
                    JsonObject o = e.getAsJsonObject();
                    String color = Json.str(o, "png"), text = Json.str(o, "text");
                    if (color != null) {
                        int w = o.has("width") ? o.get("width").getAsInt() : 8, h = o.has("height") ? o.get("height").getAsInt() : 6;
                        putObject(Json.str(o, "Key"), png(w, h, Integer.parseInt(color.substring(1), 16)));
                    } else {
                        putObject(Json.str(o, "Key"), text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
                    }
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: no seed dir " + seedDir().toAbsolutePath(), e);
        }
    }

    // ---------------------------------------------------------------- S3 objects

    /** The bucket name served by the S3 emulation (CoreArea sets it from the seed). */
    public void bucket(String name) {
        bucket = name;
    }

    public String bucket() {
        return bucket;
    }

    public synchronized void putObject(String key, byte[] bytes) {
        // The content type comes only from the key's extension, with application/octet-stream for
        // any other key. S3 instead keeps the Content-Type that was sent when the object was
        // uploaded.
        objects.put(key, new S3Object(bytes, contentType(key)));
    }

    public synchronized byte[] getObject(String key) {
        S3Object o = objects.get(key);
        return o == null ? null : o.bytes;
    }

    /** Object entries under a prefix, S3 style: {Key, LastModified, ETag, Size, StorageClass}. */
    public synchronized JsonArray listObjects(String prefix) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, S3Object> e : objects.tailMap(prefix).entrySet()) {
            if (!e.getKey().startsWith(prefix)) break;
            S3Object o = e.getValue();
            a.add(Json.obj("Key", e.getKey(), "LastModified", o.modified.toString(), "ETag", "\"" + o.etag + "\"",
                    "Size", o.bytes.length, "StorageClass", "STANDARD"));
        }
        return a;
    }

    private Reply s3(String rest, Map<String, String> q, String range) {
        int slash = rest.indexOf('/');
        String key = slash < 0 ? "" : URLDecoder.decode(rest.substring(slash + 1), StandardCharsets.UTF_8);
        // This stub answers an empty LocationConstraint for every bucket. S3 leaves it empty only
        // for buckets in us-east-1 and otherwise names the bucket's region.
        if (key.isEmpty() && q.containsKey("location")) {
            return xml(200, "<LocationConstraint xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"/>");
        }
        if (key.isEmpty()) { // ListObjects
            String prefix = q.getOrDefault("prefix", ""), delim = q.get("delimiter");
            // Unlike Amazon S3, this emulation never looks at the request method: a PUT, POST or
            // DELETE on a key is answered like a GET of that key, and a HEAD gets the same headers
            // without the body (see send). No credentials or request signatures are checked
            // either, which S3 does for any bucket that is not public.
            StringBuilder sb = new StringBuilder("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>")
                    .append(esc(bucket)).append("</Name><Prefix>").append(esc(prefix)).append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys>")
                    .append("<IsTruncated>false</IsTruncated>");
            List<String> common = new ArrayList<>();
            for (JsonElement e : listObjects(prefix)) {
                JsonObject o = e.getAsJsonObject();
                String k = Json.str(o, "Key");
                int d = delim == null || delim.isEmpty() ? -1 : k.indexOf(delim, prefix.length());
                if (d >= 0) {
                    String cp = k.substring(0, d + delim.length());
                    if (!common.contains(cp)) common.add(cp);
                    continue;
                }
                sb.append("<Contents><Key>").append(esc(k)).append("</Key><LastModified>").append(Json.str(o, "LastModified").replace("Z", ".000Z"))
                        .append("</LastModified><ETag>").append(esc(Json.str(o, "ETag"))).append("</ETag><Size>").append(Json.str(o, "Size"))
                        .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
            }
            for (String cp : common) sb.append("<CommonPrefixes><Prefix>").append(esc(cp)).append("</Prefix></CommonPrefixes>");
            return xml(200, sb.append("</ListBucketResult>").toString());
        }
        S3Object o;
        synchronized (this) {
            o = objects.get(key);
        }
        if (o == null) {
            return xml(404, "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + esc(key) + "</Key></Error>");
        }
        byte[] body = o.bytes;
        int status = 200;
        String contentRange = null;
        if (range != null && range.startsWith("bytes=") && body.length > 0) {
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(r[1]), body.length - 1);
            contentRange = "bytes " + from + "-" + to + "/" + body.length;
            body = Arrays.copyOfRange(body, from, to + 1);
            status = 206;
        }
        Reply reply = new Reply(status, o.type, body)
                .header("ETag", "\"" + o.etag + "\"")
                .header("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(o.modified.atZone(ZoneOffset.UTC)))
                .header("Accept-Ranges", "bytes");
        if (contentRange != null) reply.header("Content-Range", contentRange);
        return reply;
    }

    private static Reply xml(int status, String text) {
        return new Reply(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".pdf")) return "application/pdf";
        if (k.endsWith(".txt")) return "text/plain";
        if (k.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour RGB PNG, made in code so no binary file is kept. */
    public static byte[] png(int width, int height, int rgb) {
        byte[] rows = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            rows[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(rows);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            String decoded = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
            if (decoded.equals("/" + bucket) || decoded.startsWith("/" + bucket + "/")) {
                reply = s3(path.substring(1), Req.form(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders().getFirst("Range"));
            } else {
                byte[] raw = readAll(ex.getRequestBody());
                String route = decoded;
                if (route.regionMatches(true, 0, "/v4", 0, 3) && (route.length() == 3 || route.charAt(3) == '/')) route = route.substring(3);
                while (route.endsWith("/")) route = route.substring(0, route.length() - 1);
                Req req = new Req(method, route, ex.getRequestHeaders(), ex.getRequestURI().getRawQuery(), raw);
                synchronized (this) {
                    requests.add(req);
                    Handler h = routes.get(method + " " + key(decoded));
                    if (h == null) {
                        reply = Reply.json(404, Json.status("1", "no such endpoint"));
                    } else {
                        Object out;
                        try {
                            out = h.handle(req);
                        } catch (Logout l) {
                            out = Json.obj("logout", "true");
                        }
                        reply = out instanceof Reply ? (Reply) out : Reply.json(200, Json.tree(out));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.status("1", "stand-in server error: " + e));
        }
        send(ex, reply);
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) { // the headers only, with the length set by hand
            ex.getResponseHeaders().set("Content-Length", String.valueOf(r.bytes.length));
            ex.sendResponseHeaders(r.status, -1);
        } else {
            ex.sendResponseHeaders(r.status, r.bytes.length == 0 ? -1 : r.bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.bytes);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
