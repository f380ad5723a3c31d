package com.alreto.lendmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.JsonAuthRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.bean.UpdateInfo;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.activity.BaseActivity;
import com.alreto.lendmoney.ui.fragment.CalFragment;
import com.alreto.lendmoney.ui.fragment.FindFragment;
import com.alreto.lendmoney.ui.fragment.MainFragment;
import com.alreto.lendmoney.ui.fragment.NewsFragment;
import com.alreto.lendmoney.ui.fragment.UserFragment;
import com.alreto.lendmoney.ui.widget.TabButton;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.UpdateAppHttpUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.btn_tab_main)
    TabButton btnTabMain;
    @Bind(R.id.btn_tab_find)
    TabButton btnTabFind;
    @Bind(R.id.btn_tab_user)
    TabButton btnTabUser;
    @Bind(R.id.btn_tab_news)
    TabButton btnTabNews;
    @Bind(R.id.btn_tab_dai)
    TabButton btnTabDai;
    private FragmentManager fm;
    private MainFragment mainFragment;
    private FindFragment findFragment;
    private UserFragment userFragment;
    private NewsFragment newsFragment;
    private CalFragment calFragment;
    private static final int EXIT_DOUBLE_CLICK_DIFF_TIME = 2000;
    private long exitClickTimestamp = 0;
    private static final String URL = "http://203.0.113.10:8080/api/sys/auditing?";
    private static final int RC_SETTINGS_STROAGE = 125;
    private String updateurl;
    private String updatelog;
    private boolean must;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                checkUpdate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        btnTabFind.setOnClickListener(this);
        btnTabMain.setOnClickListener(this);
        btnTabUser.setOnClickListener(this);
        btnTabNews.setOnClickListener(this);
        btnTabDai.setOnClickListener(this);
        fm = getSupportFragmentManager();
        mHandler.sendEmptyMessageDelayed(0, 1000);
        btnTabFind.setVisibility(View.GONE);
        btnTabMain.setVisibility(View.GONE);
        btnTabUser.setVisibility(View.GONE);
        btnTabNews.setVisibility(View.GONE);
        btnTabDai.setVisibility(View.GONE);
        String channel = getMetaData(this, "UMENG_CHANNEL");
        getData(getVersionName(this), getPackageName(), channel);
    }

    public String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获得ApplicationInfo中MetaData信息
     */
    public String getMetaData(Context context, String name) {
        ApplicationInfo appInfo;
        String metaData = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void showReviewTabs() {
        btnTabFind.setVisibility(View.GONE);
        btnTabMain.setVisibility(View.GONE);
        btnTabUser.setVisibility(View.GONE);
        btnTabNews.setVisibility(View.VISIBLE);
        btnTabDai.setVisibility(View.VISIBLE);
        setSelected(R.id.btn_tab_news);

    }

    private void showFullTabs() {
        btnTabFind.setVisibility(View.VISIBLE);
        btnTabMain.setVisibility(View.VISIBLE);
        btnTabUser.setVisibility(View.VISIBLE);
        btnTabNews.setVisibility(View.GONE);
        btnTabDai.setVisibility(View.GONE);
        setSelected(R.id.btn_tab_main);
    }

    public void getData(String version, String pkg, String channel) {
        //返回请求JSONObject数据
        JsonAuthRequest jsonObjectRequest = new JsonAuthRequest(
                Request.Method.GET, URL + "version=" + version + "&packname=" + pkg + "&channel=" + channel, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(
                            JSONObject response) {
                        dialogDismiss();
                        int code = response.optInt("code");
                        String msg = response.optString("msg");
                        if (code == 200) {
                            JSONObject data = response.optJSONObject("data");
                            UpdateInfo.parseUpdateJsonobj(data);
                            int status = data.optInt("status");
                            if (1 == status) {
                                //审核状态
                                showReviewTabs();
                            } else {
                                showFullTabs();
                            }
                            updateurl = data.optString("updateurl");
                            updatelog = data.optString("updatelog");
                            KLog.d("updater", "更新URL是：" + updateurl);
                            int ismustupdate = data.optInt("ismustupdate");
                            if (!TextUtils.isEmpty(updateurl)) {
                                if (ismustupdate == 0) {
                                    must = true;
                                } else {
                                    must = false;
                                }
                                goToDownLoad();
                            }

                            KLog.json(TAG_LOG, response.toString());
                        } else {
                            ToastUtil.showtoast(msg);
                            showFullTabs();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                KLog.json(TAG_LOG, error.getMessage());
                if (error instanceof NoConnectionError) {
                    ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                } else {
                    ToastUtil.showtoast(RT.getString(R.string.common_error));
                }
                showFullTabs();
                dialogDismiss();
            }
        });
        dialogShow("加载中...");
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tab_main:
                setSelected(R.id.btn_tab_main);
                break;
            case R.id.btn_tab_find:
                setSelected(R.id.btn_tab_find);
                break;
            case R.id.btn_tab_user:
                setSelected(R.id.btn_tab_user);
                break;
            case R.id.btn_tab_news:
                setSelected(R.id.btn_tab_news);
                break;
            case R.id.btn_tab_dai:
                setSelected(R.id.btn_tab_dai);
                break;
        }
    }

    public void setSelected(int id) {
        switch (id) {
            case R.id.btn_tab_main:
                btnTabMain.setSelected(true);
                btnTabUser.setSelected(false);
                btnTabFind.setSelected(false);
                btnTabNews.setSelected(false);
                btnTabDai.setSelected(false);
                setMainFragment();
                break;
            case R.id.btn_tab_find:
                btnTabMain.setSelected(false);
                btnTabFind.setSelected(true);
                btnTabUser.setSelected(false);
                btnTabNews.setSelected(false);
                btnTabDai.setSelected(false);
                setFindFragment();
                break;
            case R.id.btn_tab_user:
                btnTabMain.setSelected(false);
                btnTabFind.setSelected(false);
                btnTabUser.setSelected(true);
                btnTabNews.setSelected(false);
                btnTabDai.setSelected(false);
                setUserFragment();
                break;
            case R.id.btn_tab_news:
                btnTabMain.setSelected(false);
                btnTabFind.setSelected(false);
                btnTabUser.setSelected(false);
                btnTabNews.setSelected(true);
                btnTabDai.setSelected(false);
                setNewsFragment();
                break;
            case R.id.btn_tab_dai:
                btnTabMain.setSelected(false);
                btnTabFind.setSelected(false);
                btnTabUser.setSelected(false);
                btnTabNews.setSelected(false);
                btnTabDai.setSelected(true);
                setCalFragment();
                break;
        }
    }

    /**
     * 设置默认的Fragment
     */
    public void setDefaultFragment() {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        mainFragment = new MainFragment();
        transaction.add(R.id.container, mainFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置个人中心Fragment
     */
    public void setUserFragment() {
        hideAll();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        if (userFragment == null) {
            userFragment = new UserFragment();
            transaction.add(R.id.container, userFragment);
        } else {
            transaction.show(userFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置新闻Fragment
     */
    public void setNewsFragment() {
        hideAll();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        if (newsFragment == null) {
            newsFragment = new NewsFragment();
            transaction.add(R.id.container, newsFragment);
        } else {
            transaction.show(newsFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置计算器Fragment
     */
    public void setCalFragment() {
        hideAll();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        if (calFragment == null) {
            calFragment = new CalFragment();
            transaction.add(R.id.container, calFragment);
        } else {
            transaction.show(calFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置主页Fragment
     */
    public void setMainFragment() {
        hideAll();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            transaction.add(R.id.container, mainFragment);
        } else {
            transaction.show(mainFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置搜索Fragment
     */
    public void setFindFragment() {
        hideAll();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        if (findFragment == null) {
            findFragment = new FindFragment();
            transaction.add(R.id.container, findFragment);
        } else {
            transaction.show(findFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的Fragment避免fragment混乱
     */
    public void hideAll() {
        FragmentTransaction transaction = fm.beginTransaction();
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (newsFragment != null) {
            transaction.hide(newsFragment);
        }
        if (calFragment != null) {
            transaction.hide(calFragment);
        }
        transaction.commitAllowingStateLoss();

    }

    public void doubleTouchToExit() {
        long clickTime = System.currentTimeMillis();
        if (clickTime - exitClickTimestamp < EXIT_DOUBLE_CLICK_DIFF_TIME) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            exitClickTimestamp = clickTime;
            ToastUtil.showtoast(RT.getString(R.string.press_more_times_for_exit));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doubleTouchToExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void checkUpdate() {
        boolean needUp = UpdateInfo.checkVersionCode();

        if (needUp) {
            if (UpdateInfo.checkIsForce()) {
                final LinearLayout convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_force_update, null);
                final TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                final Button btn_update = (Button) convertView.findViewById(R.id.btn_update);

                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogBuilder.dismiss();
                        goToDownLoad();
                    }
                });

                tv_content.setText(UpdateInfo.changelog);
                dialogBuilder = NiftyDialogBuilder.getInstance(this);
                dialogBuilder.withDuration(700)
                        .withEffect(Effectstype.Fadein)
                        .isCancelableOnTouchOutside(false)
                        .setCustomView(convertView, this)
                        .isCancelable(false)
                        .show();
            } else {
                final LinearLayout convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
                final TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                final Button btn_update = (Button) convertView.findViewById(R.id.btn_update);
                final Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
                tv_content.setText(UpdateInfo.changelog);
                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogBuilder.dismiss();
                        goToDownLoad();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                });
                dialogBuilder = NiftyDialogBuilder.getInstance(this);
                dialogBuilder.withDuration(700)
                        .withEffect(Effectstype.Fadein)
                        .isCancelableOnTouchOutside(true)
                        .setCustomView(convertView, this)
                        .show();
            }
        }
    }

    @AfterPermissionGranted(RC_SETTINGS_STROAGE)
    public void goToDownLoad() {
        if (EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            if (!TextUtils.isEmpty(updateurl)) {
                new UpdateAppManager.Builder()
                        .setActivity(this)
                        .setHttpManager(new UpdateAppHttpUtil())
                        .setThemeColor(Color.parseColor("#3bd3bd"))
                        .build().showDialog(updateurl, updatelog, must);
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_stroage),
                    RC_SETTINGS_STROAGE,
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG_LOG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, getString(R.string.rationale_ask_again))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    checkUpdate();
                                }
                            })
                    .setRequestCode(RC_SETTINGS_STROAGE)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SETTINGS_STROAGE) {
            checkUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
    }
}
