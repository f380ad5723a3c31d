/*
 * Implements HttpManager over HttpURLConnection. asyncGet and asyncPost each start a new thread
 * that calls request; download starts a thread that streams the response into a file. encode
 * form-encodes parameters as UTF-8, which go into the URL for GET or the body for POST. Callbacks
 * are posted to the main looper through onMain, so they may touch views. The exception is onBefore
 * in download, which runs on the calling thread before the thread starts.
 */
package com.alreto.lendmoney.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alreto.lendmoney.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpManager over HttpURLConnection: each call runs on its own thread, the callbacks come on the main thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(@NonNull final String url, @NonNull final Map<String, String> params, @NonNull final Callback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String query = encode(params);
                // Joins the query with '&' if the URL already has a '?' and with '?' otherwise:
                // "a?x=1" with {y=2} becomes "a?x=1&y=2", and an empty map leaves the URL
                // unchanged. A null body makes request send a GET.
                request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, callBack);
            }
        }).start();
    }

    @Override
    public void asyncPost(@NonNull final String url, @NonNull final Map<String, String> params, @NonNull final Callback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(url, encode(params), callBack);
            }
        }).start();
    }

    @Override
    public void download(@NonNull final String url, @NonNull final String path, @NonNull final String fileName, @NonNull final FileCallback callback) {
        // Runs synchronously on the caller's thread before any network work, unlike every other
        // callback here.
        callback.onBefore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // getContentLength gives -1 when the server sends no length; in that case
                    // total reaches onProgress as -1 and progress stays 0.
                    final long total = connection.getContentLength();
                    File dir = new File(path);
                    // The result of mkdirs is not checked; if the folder is missing,
                    // FileOutputStream throws and the error callback runs.
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // A fraction from 0 to 1; for example, 4096 of 16384 bytes gives 0.25. One
                        // callback is posted per buffer read, so a large file queues many progress
                        // updates on the main thread.
                        final float progress = total > 0 ? (float) done / total : 0;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, total);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null.
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shared by GET and POST: a null formBody means GET, otherwise the body is sent as UTF-8 form
     * data. Statuses of 400 and up read the error stream and end in onError with the status and
     * the body text. Lower statuses deliver the body through onResponse.
     */
    private static void request(String url, String formBody, final Callback callBack) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (formBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(formBody.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // getErrorStream can return null when there is no body; the loop's null check then
            // leaves text empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while (in != null && (len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            final String text = body.toString("UTF-8");
            if (status >= 400) {
                // For example, a 404 whose body is "Not Found" reaches onError as "HTTP 404 Not
                // Found".
                throw new IOException("HTTP " + status + " " + text);
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onResponse(text);
                }
            });
        } catch (final IOException e) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(String.valueOf(e.getMessage()));
                }
            });
        }
    }

    private static void onMain(Runnable runnable) {
        // Runnables posted from one thread run on the main thread in the order they were posted,
        // so progress callbacks precede onResponse.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order. URLEncoder turns spaces into
     * '+', so {q=a b} becomes "q=a+b".
     */
    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
