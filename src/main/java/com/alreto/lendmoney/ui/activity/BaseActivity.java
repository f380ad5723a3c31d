/*
 * Base for the app's activities. It offers one lazily built loading dialog shared by dialogShow
 * and dialogDismiss, and readyGo helpers that start another activity with optional extras. Each
 * subclass must answer two abstract questions about page transitions. onDestroy dismisses the
 * loading dialog before the window goes away.
 */
package com.alreto.lendmoney.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.alreto.lendmoney.constant.Constant;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple name of the concrete subclass, e.g. "LoginActivity"; subclasses use it as the log tag
     * and the Volley request tag.
     */
    protected String TAG_LOG = getClass().getSimpleName();

    protected NiftyDialogBuilder dialogBuilder;

    private Dialog loadingDialog;
    private TextView loadingText;

    /**
     * 显示加载对话框
     */
    public void dialogShow(String msg) {
        if (loadingDialog == null) {
            loadingText = new TextView(this);
            // 24 dp turned into pixels, e.g. 72 px at density 3.0.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            loadingText.setPadding(padding, padding, padding, padding);
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(loadingText);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingText.setText(msg);
        // Showing a dialog on a finishing activity can throw WindowManager.BadTokenException. In
        // that case the text is updated but the dialog stays hidden.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dialogDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window is not left attached to a
        // destroyed activity.
        dialogDismiss();
        super.onDestroy();
    }

    /**
     * 是否使用页面切换动画
     */
    protected abstract boolean toggleOverridePendingTransition();

    protected abstract Constant.TransitionMode getOverridePendingTransitionMode();
}
