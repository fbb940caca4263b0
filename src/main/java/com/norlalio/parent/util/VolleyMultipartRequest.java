/*
 * Builds a multipart/form-data POST body by hand from text fields and file parts, and hands the
 * raw network response to a listener. Subclasses supply the content by overriding getParams and
 * getByteData. getBody writes each part between boundary lines. parseNetworkResponse wraps the
 * response with its cache headers before deliverResponse passes it on. The constructor runs the
 * URL through MyApplication.toBaseUrl.
 */
package com.norlalio.parent.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norlalio.parent.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley multipart/form-data POST: the text fields of getParams() and the files of getByteData(). The reply is
 * handed over as the raw NetworkResponse. The URL goes to the server of the setting (MyApplication.toBaseUrl), as
 * on the app's own queue, whatever queue the request is added to.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Fixed once per instance, so the header from getBodyContentType and every delimiter in
     * getBody use the same string.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, MyApplication.toBaseUrl(url), errorListener);
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Parts go out in map iteration order: all text fields first, then all files, then the
        // closing delimiter with its trailing double dash.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Keys and values are written as they are; a field becomes --boundary, CRLF,
                    // the disposition line, a blank line, the value, then CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> e : files.entrySet()) {
                    DataPart part = e.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"\r\nContent-Type: " + part.getType() + "\r\n\r\n");
                    // File bytes are written unencoded, and the CRLF after them separates the
                    // content from the next delimiter.
                    out.write(part.getContent());
                    write(out, "\r\n");
                }
            }
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // An IOException gives a null body rather than a partial one.
            return null;
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The files to send: part name to DataPart. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is the result, and its cache entry is built from the response headers
        // by HttpHeaderParser.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file of the form: its name, bytes and content type (from the name).
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            String name = fileName.toLowerCase();
            // The content type follows the lowercased extension: photo.JPG gives image/jpeg, and
            // notes.txt falls back to application/octet-stream.
            return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
        }
    }
}
