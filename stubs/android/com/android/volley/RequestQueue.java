/*
 * Stand-in for Volley's RequestQueue (Volley is not served by the registries here): runs each added
 * request on a small pool of daemon threads with HttpURLConnection and delivers the parsed result or
 * the error on the main looper.
 *
 * Errors: any IOException while connecting, sending or reading gives a NoConnectionError; a status
 * outside 2xx, a bad url or a body the request cannot parse gives a plain VolleyError.
 *
 * Disk cache: when request.shouldCache() is true, a successfully parsed reply body is written to
 * <context.getCacheDir()>/volley/<hex hash of the url>. The cache is write-only: entries carry no
 * freshness information and are never read back, every request goes to the network. It only takes
 * up the space that the settings screen shows and clears.
 */
package com.android.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final int THREAD_COUNT = 4;
    private static final int TIMEOUT_MS = 10000;

    private final File mCacheDir;
    private final Handler mMainHandler;
    private final ExecutorService mExecutor;

    public RequestQueue(Context context) {
        mCacheDir = new File(context.getCacheDir(), "volley");
        mMainHandler = new Handler(Looper.getMainLooper());
        mExecutor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
            private int mCount;

            @Override
            public synchronized Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "volley-" + (++mCount));
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Queues the request; it runs on a worker thread and reports back on the main thread. The
     * headers are taken here, on the caller's thread, so that headers the caller changes for a
     * later request (JsonAuthRequest keeps them in one static map) do not leak into this one.
     */
    public <T> Request<T> add(final Request<T> request) {
        final Map<String, String> headers;
        try {
            headers = new HashMap<String, String>(request.getHeaders());
        } catch (AuthFailureError error) {
            postError(request, error);
            return request;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request, headers);
            }
        });
        return request;
    }

    private <T> void perform(final Request<T> request, Map<String, String> headers) {
        byte[] data;
        try {
            data = fetch(request, headers);
        } catch (VolleyError error) {
            postError(request, error);
            return;
        }
        final T result;
        try {
            result = request.parseResponse(data);
        } catch (Exception e) {
            VolleyError error = new VolleyError("Unparsable reply from " + request.getUrl() + ": " + e);
            error.initCause(e);
            postError(request, error);
            return;
        }
        if (request.shouldCache()) {
            writeCache(request.getUrl(), data);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliverResponse(result);
            }
        });
    }

    private void postError(final Request<?> request, final VolleyError error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(error);
            }
        });
    }

    private byte[] fetch(Request<?> request, Map<String, String> headers) throws VolleyError {
        URL url;
        try {
            url = new URL(request.getUrl());
        } catch (MalformedURLException e) {
            VolleyError error = new VolleyError("Bad url: " + request.getUrl());
            error.initCause(e);
            throw error;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // One attempt with a fixed timeout; Volley applies the request's retry policy.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.getMethod() == Request.Method.POST) {
                byte[] body = request.getBody();
                if (body == null) {
                    body = new byte[0];
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            // Volley gives AuthFailureError for 401 and 403; here any non-2xx status is a plain
            // VolleyError.
            if (status < 200 || status > 299) {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    errorStream.close();
                }
                throw new VolleyError("HTTP " + status + " from " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A timeout also becomes NoConnectionError here; Volley reports it as TimeoutError.
            throw new NoConnectionError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** Writes through a temporary file, so a reader never sees half an entry. */
    private synchronized void writeCache(String url, byte[] data) {
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            return;
        }
        File entry = new File(mCacheDir, Integer.toHexString(url.hashCode()));
        File temp = new File(mCacheDir, entry.getName() + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (!temp.renameTo(entry)) {
                temp.delete();
            }
        } catch (IOException e) {
            temp.delete();
        }
    }
}
