/*
 * Shows the account screen: either a login button or the logged-in user's phone number, plus
 * entries for profile, collection, help and settings. onCreateView binds the views and routes five
 * of them to onClick, which records an analytics event and opens the matching screen; profile and
 * collection need a login and otherwise prompt and open login, while help and settings open in
 * either state under differently named events. onResume refreshes the login-dependent views on
 * each return to the foreground, and onPause ends the tracked page chosen by the current login
 * state.
 */
package com.alreto.lendmoney.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.ui.activity.CollectionActivity;
import com.alreto.lendmoney.ui.activity.HelpActivity;
import com.alreto.lendmoney.ui.activity.LoginActivity;
import com.alreto.lendmoney.ui.activity.SettingActivity;
import com.alreto.lendmoney.ui.activity.UserInfoActivity;
import com.alreto.lendmoney.ui.widget.rounding.RoundedNetImageView;
import com.alreto.lendmoney.utils.ToastUtil;

public class UserFragment extends BaseLazyFragment implements
        View.OnClickListener {
    @Bind(R.id.rly_title)
    RelativeLayout rlyTitle;
    @Bind(R.id.iv_avatar)
    RoundedNetImageView ivAvatar;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_user)
    TextView tvUser;
    @Bind(R.id.tv_collection)
    TextView tvCollection;
    @Bind(R.id.tv_feedback)
    TextView tvFeedback;
    @Bind(R.id.tv_setting)
    TextView tvSetting;
    @Bind(R.id.tv_phone)
    TextView tvPhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);
        // Only these five views get this listener; rlyTitle, ivAvatar and tvPhone do not, so their
        // ids never reach onClick.
        btnLogin.setOnClickListener(this);
        tvUser.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; unmatched ids fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                MobclickAgent.onEvent(getActivity(), "login_count");
                readyGo(LoginActivity.class);
                break;
            case R.id.tv_user:
                // Logged out, a tap records user_info_count_logout, toasts a login prompt and
                // opens LoginActivity; logged in, it records user_info_count and opens
                // UserInfoActivity. The collection entry below follows the same pattern.
                if (!UserManager.ins().isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "user_info_count_logout");
                    ToastUtil.showtoast("请先登录！！！");
                    readyGo(LoginActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "user_info_count");
                    readyGo(UserInfoActivity.class);
                }
                break;
            case R.id.tv_collection:
                if (!UserManager.ins().isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "collect_count_logout");
                    ToastUtil.showtoast("请先登录！！！");
                    readyGo(LoginActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "collect_count");
                    readyGo(CollectionActivity.class);
                }
                break;
            case R.id.tv_feedback:
                // Help opens whether or not the user is logged in; login state only picks the
                // event name, as it does for settings.
                if (!UserManager.ins().isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "help_count_logout");
                } else {
                    MobclickAgent.onEvent(getActivity(), "help_count");
                }
                readyGo(HelpActivity.class);
                break;
            case R.id.tv_setting:
                if (!UserManager.ins().isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "setting_count_logout");
                } else {
                    MobclickAgent.onEvent(getActivity(), "setting_count");
                }
                readyGo(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        // Checked on every resume, so after returning from LoginActivity with a successful login
        // the button hides and the phone number shows.
        if (UserManager.ins().isLogin()) {
            MobclickAgent.onPageStart("user_login");
            MobclickAgent.onEvent(getActivity(), "user_login_count");
            btnLogin.setVisibility(View.GONE);
            tvPhone.setVisibility(View.VISIBLE);
            // The phone comes from UserManager's loginUser, which this branch reads only when
            // isLogin is true.
            tvPhone.setText(UserManager.ins().loginUser.getPhone());
        } else {
            MobclickAgent.onPageStart("user_logout");
            MobclickAgent.onEvent(getActivity(), "user_logout_count");
            btnLogin.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page named after the login state at pause time.
        if (UserManager.ins().isLogin()) {
            MobclickAgent.onPageEnd("user_login");
        } else {
            MobclickAgent.onPageEnd("user_logout");
        }
    }
}
