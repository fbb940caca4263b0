// Stand-in school server (tests only): one request as an area handler sees it.
package com.norlalio.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    /** One multipart/form-data part. */
    public static class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private final String method, path;
    private final Headers headers;
    private final Map<String, String> query;
    private final JsonObject body;
    private final List<Part> parts;
    private final byte[] raw;

    Req(String method, String path, Headers headers, String rawQuery, byte[] raw) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.raw = raw;
        this.query = form(rawQuery);
        this.parts = new ArrayList<>();
        JsonObject b = new JsonObject();
        String type = header("Content-Type") == null ? "" : header("Content-Type").toLowerCase();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(header("Content-Type"));
            for (Part p : parts) if (p.filename == null) b.addProperty(p.name, p.string());
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : form(text).entrySet()) b.addProperty(e.getKey(), e.getValue());
        } else if (text.startsWith("{")) {
            b = Json.parse(text);
        }
        this.body = b;
    }

    public String method() {
        return method;
    }

    /** Route path: without "/v4", without a trailing slash, as sent (case kept). */
    public String path() {
        return path;
    }

    /** The JSON body ({} when empty); form and multipart text fields appear here as strings too. */
    public JsonObject body() {
        return body;
    }

    /** A body value as a string, or null. */
    public String str(String key) {
        return Json.str(body, key);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public List<Part> parts() {
        return Collections.unmodifiableList(parts);
    }

    /** The first multipart part with this name, or null. */
    public Part part(String name) {
        for (Part p : parts) if (p.name.equals(name)) return p;
        return null;
    }

    public byte[] raw() {
        return raw;
    }

    /** The user token: body "userToken", else header x-access-token, else query userToken. */
    public String token() {
        String t = str("userToken");
        if (t == null || t.isEmpty()) t = header("x-access-token");
        if (t == null || t.isEmpty()) t = query("userToken");
        return t;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + body;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null, filename = null, ctype = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int end = next - 2; // CRLF before the next boundary
            if (end > headEnd + 4) out.write(raw, headEnd + 4, end - headEnd - 4);
            if (name != null) parts.add(new Part(name, filename, ctype, out.toByteArray()));
            pos = next;
        }
    }

    private static String param(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
