/*
 * Keeps the current user in memory and mirrors it as JSON under one preference key. The
 * constructor restores a saved user, login() and saveUserInfo() write it back, and logout() clears
 * both the memory and the stored value. An empty stored string means nobody is logged in. ins()
 * needs RT.application set before first use.
 */
package com.alreto.lendmoney.manager;

import android.content.Context;

import com.alreto.lendmoney.bean.User;
import com.alreto.lendmoney.runtime.PreferenceHelper;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户, 保存在 PreferenceHelper 中, 重启后仍然有效。
 */
public class UserManager {
    private static final String KEY_LOGIN_USER = "login_user";
    private static UserManager instance;

    private final Context context;
    public User loginUser;

    private UserManager(Context context) {
        this.context = context;
        // Broken stored JSON is printed and leaves loginUser null, the same as being logged out.
        String json = PreferenceHelper.ins().getStringShareData(KEY_LOGIN_USER, "");
        if (!StringUtil.isEmpty(json)) {
            try {
                User user = new User();
                user.fromJson(new JSONObject(json));
                loginUser = user;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One manager per application instance, so a new process reads the saved user again.
     */
    public static synchronized UserManager ins() {
        if (instance == null || instance.context != RT.application) {
            instance = new UserManager(RT.application);
        }
        return instance;
    }

    public boolean isLogin() {
        return loginUser != null;
    }

    /**
     * True when every info field of the logged-in user is filled.
     */
    public boolean isCompleteInfo() {
        // Phone and id are not checked here.
        return isLogin()
                && !StringUtil.isEmpty(loginUser.getName())
                && !StringUtil.isEmpty(loginUser.getCard())
                && !StringUtil.isEmpty(loginUser.getContactName())
                && !StringUtil.isEmpty(loginUser.getContactPhone())
                && !StringUtil.isEmpty(loginUser.getContactBetween());
    }

    public void login(User user) {
        loginUser = user;
        saveUserInfo();
    }

    public void saveUserInfo() {
        // Requires a logged-in user, since loginUser.toJson() is called directly. Call it after
        // changing loginUser's fields so the change outlives a restart.
        PreferenceHelper.ins().storeShareStringData(KEY_LOGIN_USER, loginUser.toJson().toString());
        PreferenceHelper.ins().commit();
    }

    public void logout() {
        loginUser = null;
        // Stores an empty string instead of removing the key, because the constructor reads empty
        // as no user.
        PreferenceHelper.ins().storeShareStringData(KEY_LOGIN_USER, "");
        PreferenceHelper.ins().commit();
    }
}
