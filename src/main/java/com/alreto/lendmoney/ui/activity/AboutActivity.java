/*
 * Shows the app name, and "v" plus the version name from PackageUtil, with a back button. It
 * returns false and a null mode to BaseActivity's two transition questions.
 */
package com.alreto.lendmoney.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.utils.PackageUtil;

/**
 * 关于我们: 应用名和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("v" + PackageUtil.getVersionName(this));
        // The back icon acts like the system back key and finishes this page.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
