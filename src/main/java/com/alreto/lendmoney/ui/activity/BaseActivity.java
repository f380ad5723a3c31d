package com.alreto.lendmoney.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.alreto.lendmoney.constant.Constant;

public abstract class BaseActivity extends AppCompatActivity {

    protected String TAG_LOG = getClass().getSimpleName();

    protected NiftyDialogBuilder dialogBuilder;

    private ProgressDialog progressDialog;

    /**
     * 显示加载对话框
     */
    public void dialogShow(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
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
        dialogDismiss();
        super.onDestroy();
    }

    /**
     * 是否使用页面切换动画
     */
    protected abstract boolean toggleOverridePendingTransition();

    protected abstract Constant.TransitionMode getOverridePendingTransitionMode();
}
