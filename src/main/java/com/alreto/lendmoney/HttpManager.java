package com.alreto.lendmoney;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    void asyncGet(@NonNull final String url, @NonNull Map<String, String> params,
                  @NonNull final Callback callBack);

    void asyncPost(@NonNull final String url,
                   @NonNull Map<String, String> params, @NonNull Callback callBack);

    void download(@NonNull final String url, @NonNull final String path,
                  @NonNull final String fileName, @NonNull FileCallback callback);


    interface Callback {

        void onError(final String error);

        void onResponse(final String json);
    }

    interface  FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onError(final String error);

        void onResponse(File file);
    }
}
