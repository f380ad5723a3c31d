/*
 * Shows an update dialog with the change log, downloads the new package through an HttpManager and
 * hands the file to the system installer. Builder collects the activity, HttpManager and theme
 * colour, and build() copies them into the manager. In showDialog the OK button calls download(),
 * and its FileCallback drives the progress bar; on success it calls installApk(). download and
 * installApk are static, so UpdateService reuses them without a dialog or an activity.
 */
package com.alreto.lendmoney;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alreto.lendmoney.utils.ToastUtil;

import java.io.File;

/**
 * 版本更新对话框: 显示更新日志, 下载新版本后请求系统安装。
 */
public class UpdateAppManager {
    private Activity activity;
    private HttpManager httpManager;
    private int themeColor;

    /**
     * Only reachable through Builder.build(). A field never set on the builder stays null, or 0
     * for the colour.
     */
    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        themeColor = builder.themeColor;
    }

    /**
     * must: the dialog can't be cancelled and has no "later" button.
     */
    public void showDialog(final String url, String log, final boolean must) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        ((TextView) view.findViewById(R.id.tv_update_info)).setText(log);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        final Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnIgnore = (Button) view.findViewById(R.id.btn_ignore);
        // themeColor is 0 when the builder never set it, and 0 as an ARGB colour is fully
        // transparent.
        btnOk.setBackgroundColor(themeColor);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A mandatory update turns off both back-key cancel and outside-touch cancel. onResponse
        // also skips dismiss then, so the dialog stays up while the installer opens.
        dialog.setCancelable(!must);
        dialog.setCanceledOnTouchOutside(!must);
        btnIgnore.setVisibility(must ? View.GONE : View.VISIBLE);
        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the download starts, so a second tap cannot start a parallel
                // one. onError enables it again for a retry; success leaves it disabled.
                btnOk.setEnabled(false);
                download(httpManager, url, new HttpManager.FileCallback() {
                    @Override
                    public void onBefore() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // progress is treated as a fraction and shown as a whole percent, e.g.
                        // 0.374 becomes 37. UpdateService shows the same value against a maximum
                        // of 100.
                        progressBar.setProgress(Math.round(progress * 100));
                    }

                    @Override
                    public void onError(String error) {
                        btnOk.setEnabled(true);
                        ToastUtil.showtoast("下载失败");
                    }

                    @Override
                    public void onResponse(File file) {
                        if (!must) {
                            dialog.dismiss();
                        }
                        installApk(activity, file);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Downloads url into the public Download folder (under FileProvider's external-path root), named as in the url.
     */
    public static void download(HttpManager httpManager, String url, HttpManager.FileCallback callback) {
        // The target folder is the public Downloads directory. The file name is the url text after
        // the last '/', e.g. ".../files/lend-2.apk" gives "lend-2.apk". With no '/', lastIndexOf
        // gives -1 and the whole url is the name. A url ending in '/' gives an empty name.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        httpManager.download(url, path, url.substring(url.lastIndexOf('/') + 1), callback);
    }

    /**
     * Asks the system to install the downloaded package.
     */
    public static void installApk(Context context, File file) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider". A file outside that provider's configured paths makes getUriForFile
        // throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as UpdateService, start the installer. The
        // read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Each setter returns the builder so calls chain. build() does not check that any field was
     * set.
     */
    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
