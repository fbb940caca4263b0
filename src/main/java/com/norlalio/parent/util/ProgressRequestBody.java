/*
 * Streams a file as an OkHttp request body in 2 KB chunks. Each reporting callback is posted to a
 * main-thread Handler so UI code can use it directly. The content type is guessed from the file
 * name, with application/octet-stream when nothing matches.
 */
package com.norlalio.parent.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports its progress (in percent, keyed by the file's path) on the main thread.
 */
public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(String path, int percentage);

        void onError();

        void onFinish(String path, String response);
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, so progress is measured against the file's size when writing
        // starts.
        long total = file.length(), sent = 0;
        byte[] buffer = new byte[2048];
        try (FileInputStream in = new FileInputStream(file)) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                sink.write(buffer, 0, read);
                sent += read;
                // The percentage is computed in long before the cast: 4096 of 10000 bytes gives
                // 40. Math.max keeps the divisor at least 1.
                final int percentage = (int) (100 * sent / Math.max(total, 1));
                handler.post(() -> listener.onProgressUpdate(file.getPath(), percentage));
            }
        } catch (IOException e) {
            handler.post(listener::onError);
            // Rethrowing lets OkHttp fail the call after the listener has been told.
            throw e;
        }
        // onFinish fires once the whole body is written, with an empty string rather than the
        // server's reply.
        handler.post(() -> listener.onFinish(file.getPath(), ""));
    }
}
