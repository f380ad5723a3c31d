/*
 * Lets a user send free-text feedback to the server. A tap on the submit text logs an analytics
 * event that depends on login state and then calls commitFeedback. If the user is logged out,
 * commitFeedback sends them to LoginActivity. If they are logged in, it rejects empty text, or
 * else POSTs a JSON body with uid and content. A code 200 reply closes the screen; any other
 * outcome shows a toast and keeps the text in place for a retry.
 */
package com.alreto.lendmoney.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.utils.StringUtil;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(this);
        // Both buttons send their clicks to onClick, which tells them apart by view id.
        tvCommit.setOnClickListener(this);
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
            case R.id.tv_commit:
                // The event is recorded before commitFeedback runs, so it counts every tap,
                // including ones later rejected for login or empty text.
                if(!UserManager.ins().isLogin()) {
                    MobclickAgent.onEvent(this,"fk_commit_logout");
                }else{
                    MobclickAgent.onEvent(this,"fk_commit_count");
                }
                commitFeedback();
                break;

        }
    }


    public void commitFeedback(){
        // The JSON body is built before the branches but filled and sent only when the user is
        // logged in and the content is non-empty.
        JSONObject json = new JSONObject();
        if(!UserManager.ins().isLogin()){
            ToastUtil.showtoast("请先登录！！！");
            readyGo(LoginActivity.class);
        }else {
            String content = etContent.getText().toString();
            // Empty input shows a toast and sends no request; the text is not trimmed here.
            if(StringUtil.isEmpty(content)){
                ToastUtil.showtoast("反馈内容不能为空");
            }else{
                try {
                    // The body carries the user id as "uid" and the raw input as "content".
                    json.put("uid", UserManager.ins().loginUser.getId());
                    json.put("content", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,"http://203.0.113.10:8080/api/user/setFeedback",json,new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = response.optInt("code");
                        String msg = response.optString("msg");
                        // Only code 200 finishes the activity; any other code shows the server's
                        // msg and leaves the screen open.
                        if(code == 200){
                            ToastUtil.showtoast("反馈成功");
                            finish();
                        }else{
                            ToastUtil.showtoast(msg);
                        }
                    }
                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No-connection errors and all other Volley errors get different toast
                        // messages.
                        if(error instanceof NoConnectionError){
                            ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                        }else{
                            ToastUtil.showtoast(RT.getString(R.string.common_error));
                        }
                    }
                });
                VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
            }
        }

    }
}
