/*
 * Shows the logged-in user's saved products, fetched by an authenticated GET that sends the user
 * id as a "uid" header. getData runs once from onCreate behind a progress dialog, and
 * pull-to-refresh runs refersh, which sends the same request but ends the refresh animation
 * instead of closing a dialog. On a reply with code 200, both callbacks clear the one shared
 * mProductList and refill it from the "data" array, then call notifyDataSetChanged on
 * ProductAdapter. Tapping a row passes that Product to ProductDetailActivity.
 */
package com.alreto.lendmoney.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.JsonAuthRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.Product;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.adapter.ProductAdapter;
import com.alreto.lendmoney.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionActivity extends BaseActivity implements View.OnClickListener,XRecyclerView.LoadingListener,OnRecyclerViewItemClickListener{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.product_list)
    XRecyclerView mRecyclerView;

    /**
     * Created once in onCreate and given to ProductAdapter; the response callbacks clear and
     * refill this same instance and never reassign it.
     */
    private List<Product> mProductList;
    private ProductAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        // The list and adapter must exist before setAdapter and before getData, because getData's
        // callback writes into them.
        mProductList = new ArrayList<>();
        mAdapter = new ProductAdapter(this, mProductList);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_common);
        // DividerItemDecoration is an inner class of XRecyclerView, so it has to be created
        // through the mRecyclerView instance.
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(drawable));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(this);
        // Only pull-to-refresh is active, which is why onLoadMore is left empty.
        mRecyclerView.setLoadingMoreEnabled(false);
        // The first load happens here once per onCreate; later reloads come only from onRefresh.
        getData();

        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs; onPause below is the
        // matching call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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
        }
    }

    /**
     * Sends the list request with a progress dialog. The dialog is closed on every path, success
     * or error, before any toast or list update.
     */
    public void getData() {
        JsonAuthRequest jsonObjectRequest =
                new JsonAuthRequest(Request.Method.GET, "http://203.0.113.10:8080/api/jq/querShouCang", null, new Response
                        .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is closed first so it goes away whatever code the server
                        // returns.
                        dialogDismiss();
                        int code = response.optInt("code");
                        String msg = response.optString("msg");
                        // On any code other than 200 the current list is left as it was and the
                        // server's msg is shown.
                        if (code != 200) {
                            ToastUtil.showtoast(msg);
                        } else {
                            mProductList.clear();
                            JSONArray jsonArray = response.optJSONArray("data");
                            // If "data" is missing the list stays empty after clear(); for
                            // example, an array of 3 objects produces 3 Products added in server
                            // order.
                            if (jsonArray != null) {
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    Product product  = new Product();
                                    product.fromJson(jsonArray.optJSONObject(i));
                                    mProductList.add(product);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            KLog.json(TAG_LOG, response.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NoConnectionError gets the no-network message; any other Volley error
                        // gets the generic one.
                        if(error instanceof NoConnectionError){
                            ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                        }else{
                            ToastUtil.showtoast(RT.getString(R.string.common_error));
                        }
                        dialogDismiss();
                    }
                });

        // The dialog is shown before the request is queued, so it is already visible when either
        // callback closes it.
        dialogShow("加载中...");
        // The server identifies the user from this header, built as the decimal string of the
        // logged-in user's id.
        jsonObjectRequest.setHeaders("uid", String.valueOf(UserManager.ins().loginUser.getId()));
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    /**
     * Same request and parsing as getData, but with no dialog; the refresh indicator is stopped
     * instead.
     */
    public void refersh(){
        JsonAuthRequest jsonObjectRequest =
                new JsonAuthRequest(Request.Method.GET, "http://203.0.113.10:8080/api/jq/querShouCang", null, new Response
                        .Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = response.optInt("code");
                        String msg = response.optString("msg");
                        if (code != 200) {
                            ToastUtil.showtoast(msg);
                            // refreshComplete is called on the failure, success and error paths
                            // alike, so the pull-to-refresh header never stays spinning.
                            mRecyclerView.refreshComplete();
                        } else {
                            mProductList.clear();
                            mRecyclerView.refreshComplete();
                            JSONArray jsonArray = response.optJSONArray("data");
                            if (jsonArray != null) {
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    Product product  = new Product();
                                    product.fromJson(jsonArray.optJSONObject(i));
                                    mProductList.add(product);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            KLog.json(TAG_LOG, response.toString());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(error instanceof NoConnectionError){
                            ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                        }else{
                            ToastUtil.showtoast(RT.getString(R.string.common_error));
                        }
                        mRecyclerView.refreshComplete();
                    }
                });
        jsonObjectRequest.setHeaders("uid", String.valueOf(UserManager.ins().loginUser.getId()));
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    @Override
    public void onRefresh() {
        refersh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // position is used directly as an index into mProductList, the list the adapter shows.
        Product product = mProductList.get(position);
        Bundle bundle = new Bundle();
        // ProductDetailActivity receives the Product under the key "product", so Product must be
        // Parcelable.
        bundle.putParcelable("product",product);
        readyGo(ProductDetailActivity.class,bundle);
    }
}
