/*
 * Shows one loan product that arrives as the "product" parcelable extra, fills the bound views
 * from it, and reports page views and taps to analytics under names that depend on whether a user
 * is logged in. The favourite button and the apply button each send a JSON POST with the user id
 * and product id through the shared VolleyHelper queue. isCollect is the shared state: it holds
 * the favourite status as last confirmed by a 200 reply, onClick reads it to choose between adding
 * and removing, and the reply handlers restore the button's selected state from it when a call
 * fails. onResume asks the server for the current status each time the screen comes back.
 */
package com.alreto.lendmoney.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.alreto.lendmoney.bean.Product;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.widget.rounding.RoundedNetImageView;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView            ivBack;
    @Bind(R.id.btn_zan)
    Button               btnZan;
    @Bind(R.id.rly_title)
    RelativeLayout       rlyTitle;
    @Bind(R.id.iv_avatar)
    RoundedNetImageView  ivAvatar;
    @Bind(R.id.tv_name)
    TextView             tvName;
    @Bind(R.id.tv_detail)
    TextView             tvDetail;
    @Bind(R.id.tv_rate)
    TextView             tvRate;
    @Bind(R.id.tv_limit)
    TextView             tvLimit;
    @Bind(R.id.tv_deadline)
    TextView             tvDeadline;
    @Bind(R.id.tv_applications)
    TextView             tvApplications;
    @Bind(R.id.tv_product_des)
    TextView             tvProductDes;
    @Bind(R.id.tv_papply_need)
    TextView             tvPapplyNeed;
    @Bind(R.id.btn_apply)
    Button               btnApply;
    /**
     * Set only from the intent extras. If the intent carries no extras, this stays null and
     * initData is never called.
     */
    Product product;
    /**
     * Changed only by a reply with code 200, in getCollectStatus, Collect or UnCollect. Failure
     * paths read it to undo the optimistic button change.
     */
    private boolean isCollect = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Must come after setContentView, because the binder looks the views up in the layout that
        // has just been inflated, and initData writes into those bound fields.
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            product = getIntent().getExtras().getParcelable("product");
            initData();
        }
        // Listeners are attached whether or not a product was received.
        ivBack.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnZan.setOnClickListener(this);
    }

    public void initData() {
        if (product != null) {
            // The placeholder appears while the logo loads and stays if the URL fails to load.
            ivAvatar.setDefaultImageResId(R.drawable.ic_list_img_normal);
            ivAvatar.setErrorImageResId(R.drawable.ic_list_img_normal);
            ivAvatar.setImageUrl(product.getP_logo(), VolleyHelper.getInstance().getImageLoader());
            tvName.setText(product.getP_name());
            tvDetail.setText(product.getP_subtitle());
            // Joined with a slash, giving for example "rate/unit". Deadline and limit follow the
            // same pattern, so a minimum of 7, a maximum of 30 and a unit U produce "7-30U" with
            // no space.
            tvRate.setText(product.getShow_rate() + "/" + product.getShow_unit());
            tvDeadline.setText(product.getTime_min() + "-" + product.getTime_max() + product.getTime_unit());
            tvLimit.setText(product.getAmount_min()+"-"+product.getAmount_max());
            tvApplications.setText(String.valueOf(product.getCntuser()));
            tvPapplyNeed.setText(product.getApply_conditions());
            tvProductDes.setText(product.getP_introduce());
        }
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the star reflects changes made elsewhere, for example after the
        // user comes back from LoginActivity.
        getCollectStatus();
        if(!UserManager.ins().isLogin()){

            // onPause chooses its page name with the same login test. Start and end therefore pair
            // up only while the login state stays the same between the two calls.
            MobclickAgent.onPageStart("product_detail_logout");
            HashMap<String, String> map = new HashMap<>();
            map.put("product_name", product.getP_name());
            MobclickAgent.onEvent(this,  "product_detail_logout", map);
        }else{

            MobclickAgent.onPageStart("product_detail_login");
            HashMap<String, String> map = new HashMap<>();
            map.put("product_name", product.getP_name());
            MobclickAgent.onEvent(this,  "product_detail_login", map);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!UserManager.ins().isLogin()){

            MobclickAgent.onPageEnd("product_detail_logout");
        }else{

            MobclickAgent.onPageEnd("product_detail_login");
         }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Only the three views given this listener in onCreate reach
        // here.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_zan:
                // A favourited product is removed, otherwise it is added. A removal is reported to
                // analytics only when the user is logged in, while an add is reported in both
                // states.
                if(isCollect){
                    if(UserManager.ins().isLogin())
                    {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("product_name", product.getP_name());
                        MobclickAgent.onEvent(this, "product_detail_unCollect_login", map);
                    }
                    UnCollect();
                    // The button is flipped right away, before the server replies. The reply
                    // handlers set it back to isCollect if the call fails, and isCollect has not
                    // changed at that point.
                    btnZan.setSelected(false);
                }else{
                    if(!UserManager.ins().isLogin())
                    {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("product_name", product.getP_name());
                        MobclickAgent.onEvent(this, "product_detail_collect_logout", map);
                    }else
                    {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("product_name", product.getP_name());
                        MobclickAgent.onEvent(this, "product_detail_collect_login", map);
                    }
                    Collect();
                    btnZan.setSelected(true);
                }

                break;
            case R.id.btn_apply:
                if(!UserManager.ins().isLogin())
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("product_name", product.getP_name());
                    MobclickAgent.onEvent(this, "product_detail_apply_logout", map);
                }else
                {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("product_name", product.getP_name());
                    MobclickAgent.onEvent(this, "product_detail_apply_login", map);
                }
                // apply checks login itself, so an event is recorded even when the user is sent to
                // the login screen instead.
                apply();
                break;
            default:
                break;
        }
    }

    public void apply(){
        // Without a login, no request is made: a toast is shown and LoginActivity is opened.
        if (!UserManager.ins().isLogin()) {
            ToastUtil.showtoast("请先登录！！！");
            readyGo(LoginActivity.class);
        } else {
            JSONObject jsonObject =new JSONObject();
            try {
                jsonObject.put("uid", UserManager.ins().loginUser.getId());
                jsonObject.put("pid", product.getId());
                jsonObject.put("pName", product.getP_name());
                jsonObject.put("appID", RT.getString(R.string.appid));
                jsonObject.put("type", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8080/api/user/clickProduct", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // optInt gives 0 and optString gives "" when a key is missing. A reply without
                    // a code therefore falls into the else branch and may show an empty toast.
                    int code=response.optInt("code");
                    String msg=response.optString("msg");
                    // Only code 200 opens WebViewActivity, passing the product's URL and name
                    // under the keys "URL" and "TITLE".
                    if(code==200){
                        Intent i=new Intent(ProductDetailActivity.this,WebViewActivity.class);
                        i.putExtra("URL", product.getP_url());
                        i.putExtra("TITLE", product.getP_name());
                        startActivity(i);
                    }else{
                        ToastUtil.showtoast(msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A missing connection gets its own message, and every other Volley error gets
                    // the common one.
                    if (error instanceof NoConnectionError) {
                        ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                    } else {
                        ToastUtil.showtoast(RT.getString(R.string.common_error));
                    }
                }
            });
            // Queued through the shared VolleyHelper under this activity's TAG_LOG tag.
            VolleyHelper.getInstance().addRequest(jsonObjectRequest,TAG_LOG);
        }
    }
    /**
     * Adds the product to the user's favourites. onClick has already selected the button when this
     * runs.
     */
    public void Collect() {
        if (!UserManager.ins().isLogin()) {
            ToastUtil.showtoast("请先登录！！！");
            readyGo(LoginActivity.class);
        } else {
            JSONObject jsonObject =new JSONObject();
            try {
                jsonObject.put("uid", UserManager.ins().loginUser.getId());
                jsonObject.put("pid", product.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8080/api/jq/addShouCang", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    int code=response.optInt("code");
                    String msg=response.optString("msg");
                    if(code==200){
                        ToastUtil.showtoast("收藏成功");
                        // Only a success changes the state. The button already shows selected, so
                        // it is not touched here.
                        isCollect=true;
                    }else{

                        // Sets the button back to the unchanged state. For example, tapping when
                        // isCollect is false selects the button, a non-200 reply leaves isCollect
                        // false, and setSelected(false) clears the button again.
                        btnZan.setSelected(isCollect);
                        ToastUtil.showtoast(msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure restores the button in the same way as a non-200 reply.
                    btnZan.setSelected(isCollect);
                    if (error instanceof NoConnectionError) {
                        ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                    } else {
                        ToastUtil.showtoast(RT.getString(R.string.common_error));
                    }
                }
            });
            VolleyHelper.getInstance().addRequest(jsonObjectRequest,TAG_LOG);
        }
    }
    /**
     * Mirrors Collect against the removal endpoint. onClick has already deselected the button, and
     * isCollect becomes false only on code 200.
     */
    public void UnCollect() {

        if (!UserManager.ins().isLogin()) {
            ToastUtil.showtoast("请先登录！！！");
            readyGo(LoginActivity.class);
        } else {

            JSONObject jsonObject =new JSONObject();
            try {
                jsonObject.put("uid", UserManager.ins().loginUser.getId());
                jsonObject.put("pid", product.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8080/api/jq/delShouCang", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    int code=response.optInt("code");
                    String msg=response.optString("msg");
                    if(code==200){
                        isCollect=false;
                        ToastUtil.showtoast("取消收藏成功");
                    }else{
                        // isCollect is still true here, so the button goes back to selected.
                        btnZan.setSelected(isCollect);
                        ToastUtil.showtoast(msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    btnZan.setSelected(isCollect);
                    if (error instanceof NoConnectionError) {
                        ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                    } else {
                        ToastUtil.showtoast(RT.getString(R.string.common_error));
                    }
                }
            });
            VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
        }
    }

    /**
     * Only runs with a logged-in user. Otherwise neither isCollect nor the button is changed.
     */
    public void getCollectStatus() {

        if (UserManager.ins().isLogin()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", UserManager.ins().loginUser.getId());
                jsonObject.put("pid", product.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8080/api/fc/checkCollection", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    int code = response.optInt("code");
                    String msg = response.optString("msg");
                    if (code == 200) {
                        int data = response.optInt("data");
                        // A data value of 1 means favourited. Any other value, including a missing
                        // key that optInt reads as 0, gives false.
                        isCollect = (data==1?true:false);
                        btnZan.setSelected(isCollect);
                    } else {
                        // On a non-200 code the message is shown, and both isCollect and the
                        // button keep their current values.
                        ToastUtil.showtoast(msg);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Keeps the button in line with the last known state when the status check
                    // cannot reach the server.
                    btnZan.setSelected(isCollect);
                    if (error instanceof NoConnectionError) {
                        ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                    } else {
                        ToastUtil.showtoast(RT.getString(R.string.common_error));
                    }
                }
            });
            VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
        }
    }

}
