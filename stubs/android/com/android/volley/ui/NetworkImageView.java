/*
 * Stand-in for Volley's NetworkImageView (Volley is not served by the registries here): an ImageView
 * that shows its default image while the bitmap for its url loads through an ImageLoader, then the
 * bitmap, or its error image when the load fails. Only the answer for the url set last is shown,
 * so a recycled list row never gets the image of the row it showed before.
 */
package com.android.volley.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class NetworkImageView extends ImageView {

    private String mUrl;
    private int mDefaultImageId;
    private int mErrorImageId;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageDrawable(null);
        }
        if (TextUtils.isEmpty(url) || imageLoader == null) {
            return;
        }
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onImageLoaded(String loadedUrl, Bitmap bitmap) {
                if (loadedUrl.equals(mUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onImageError(String failedUrl, VolleyError error) {
                if (failedUrl.equals(mUrl) && mErrorImageId != 0) {
                    setImageResource(mErrorImageId);
                }
            }
        });
    }
}
