/*
 * Stand-in for Volley's ImageLoader (Volley is not served by the registries here): fetches images
 * over HTTP through a RequestQueue (as cacheable GET requests), decodes them to Bitmaps and keeps
 * them in a memory LruCache. Results come back on the main thread; a bitmap already in memory
 * comes back at once, inside get(). Used by NetworkImageView.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

public class ImageLoader {

    /** Gets the outcome of get(), on the main thread. */
    public interface ImageListener {
        void onImageLoaded(String url, Bitmap bitmap);

        void onImageError(String url, VolleyError error);
    }

    private final RequestQueue mQueue;
    private final LruCache<String, Bitmap> mCache;

    public ImageLoader(RequestQueue queue) {
        mQueue = queue;
        // An eighth of the heap, counted in bytes.
        int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        mCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String url, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public void get(final String url, final ImageListener listener) {
        Bitmap cached = mCache.get(url);
        if (cached != null) {
            listener.onImageLoaded(url, cached);
            return;
        }
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onImageError(url, error);
            }
        };
        // Each miss sends its own request; Volley's ImageLoader merges calls for a url in flight
        // and first reports an immediate empty result.
        mQueue.add(new Request<Bitmap>(Request.Method.GET, url, errorListener) {
            @Override
            protected Bitmap parseResponse(byte[] data) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new Exception("not a decodable image (" + data.length + " bytes)");
                }
                return bitmap;
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                mCache.put(url, bitmap);
                listener.onImageLoaded(url, bitmap);
            }
        });
    }
}
