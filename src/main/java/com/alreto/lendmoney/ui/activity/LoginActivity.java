/*
 * Logs the user in with a phone number and an SMS code. The code button checks only the phone,
 * then sends a GET for the code with the app id and name set by setLoginHeader. The login button
 * checks both fields and sends a GET that carries phone, code and app id through setSmsHeader. A
 * reply with code 200 and a data object builds a User, stores it through UserManager and closes
 * the page. Any other reply shows the server's msg, and network failures map to one of two string
 * resources. Every request is tagged with TAG_LOG in VolleyHelper.
 */
package com.alreto.lendmoney.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.JsonAuthRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.log.KLog;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.ResultCode;
import com.alreto.lendmoney.bean.User;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.utils.StringUtil;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import org.json.JSONObject;

/**
 * 手机号 + 短信验证码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The phone is appended to this prefix as the query value. By then checkInput has allowed only
     * 11 digits, which need no URL escaping.
     */
    private static final String URL_SMS_CODE = "http://203.0.113.10:8080/api/user/getSmsCode?phone=";
    private static final String URL_LOGIN = "http://203.0.113.10:8080/api/user/login";

    EditText etPhone;
    EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_code:
                getSmsCode();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * ResultCode.CheckReg: the phone is checked first, the code only when needCode.
     */
    public static int checkInput(String phone, String code, boolean needCode) {
        // Checks run in order and the first failure wins. checkInput("", "", true) gives
        // PHONE_NULL, and checkInput("123", "", true) gives PHONENO_ERR. checkInput("10000000000",
        // "", false) gives CHECK_OK, because the code is skipped.
        if (StringUtil.isEmpty(phone)) {
            return ResultCode.CheckReg.PHONE_NULL;
        }
        // matches() needs the whole string to fit: a '1' followed by ten digits, 11 in all.
        // "12345678901" passes, while "2345678901" (ten digits) and " 12345678901" (leading space)
        // fail.
        if (!phone.matches("1\\d{10}")) {
            return ResultCode.CheckReg.PHONENO_ERR;
        }
        if (needCode && StringUtil.isEmpty(code)) {
            return ResultCode.CheckReg.CAPTCHA_NULL;
        }
        return ResultCode.CheckReg.CHECK_OK;
    }

    private boolean checkAndToast(boolean needCode) {
        // The code field is read even when needCode is false, but checkInput ignores it then.
        switch (checkInput(etPhone.getText().toString(), etCode.getText().toString(), needCode)) {
            case ResultCode.CheckReg.PHONE_NULL:
                ToastUtil.showtoast("手机号不能为空");
                return false;
            case ResultCode.CheckReg.PHONENO_ERR:
                ToastUtil.showtoast("手机号格式不正确");
                return false;
            case ResultCode.CheckReg.CAPTCHA_NULL:
                ToastUtil.showtoast("验证码不能为空");
                return false;
            default:
                return true;
        }
    }

    public void getSmsCode() {
        if (!checkAndToast(false)) {
            return;
        }
        JsonAuthRequest jsonObjectRequest = new JsonAuthRequest(Request.Method.GET,
                URL_SMS_CODE + etPhone.getText().toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success is judged only by the body's code field. Transport and HTTP
                        // failures reach the error listener instead.
                        if (response.optInt("code") == 200) {
                            ToastUtil.showtoast("验证码已发送");
                        } else {
                            ToastUtil.showtoast(response.optString("msg"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(error);
            }
        });
        // No loading dialog is shown for this request, so neither listener has one to dismiss.
        jsonObjectRequest.setLoginHeader(RT.getString(R.string.appid), RT.getString(R.string.app_name));
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    public void login() {
        if (!checkAndToast(true)) {
            return;
        }
        JsonAuthRequest jsonObjectRequest = new JsonAuthRequest(Request.Method.GET, URL_LOGIN, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first on both paths, because login() shows the dialog before
                        // enqueueing.
                        dialogDismiss();
                        JSONObject data = response.optJSONObject("data");
                        // A 200 without a data object counts as a failure and shows msg.
                        if (response.optInt("code") == 200 && data != null) {
                            User user = new User();
                            user.fromJson(data);
                            // The user is persisted before finish(), so any later
                            // UserManager.ins() call sees isLogin() as true.
                            UserManager.ins().login(user);
                            ToastUtil.showtoast("登录成功");
                            KLog.json(TAG_LOG, response.toString());
                            finish();
                        } else {
                            ToastUtil.showtoast(response.optString("msg"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogDismiss();
                showError(error);
            }
        });
        // Phone and code travel in headers built by setSmsHeader; the login URL carries no
        // parameters.
        jsonObjectRequest.setSmsHeader(etPhone.getText().toString(), etCode.getText().toString(), RT.getString(R.string.appid));
        dialogShow("登录中...");
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    private void showError(VolleyError error) {
        // NoConnectionError gets its own message. Every other VolleyError, such as a timeout or a
        // server error, gets the common one.
        if (error instanceof NoConnectionError) {
            ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
        } else {
            ToastUtil.showtoast(RT.getString(R.string.common_error));
        }
    }
}
