/*
 * Shows the home screen: a pull-to-refresh product list beneath a banner header, both filled from
 * one GET to the home data endpoint. onCreateView creates the lists, header and adapter,
 * configures the list through initView, then calls getData, which shows a loading dialog while the
 * request runs; a pull calls refersh, which parses the same response but ends the refresh
 * indicator instead. Each successful response clears and refills mBannerList and mProductList,
 * passes the banners to the header and notifies the adapter. Tapping a row opens the product
 * detail screen, and onResume and onPause pair page tracking by login state with starting and
 * stopping the header.
 */
package com.alreto.lendmoney.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.alreto.lendmoney.bean.Banner;
import com.alreto.lendmoney.bean.Product;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.activity.ProductDetailActivity;
import com.alreto.lendmoney.ui.adapter.ProductAdapter;
import com.alreto.lendmoney.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.alreto.lendmoney.ui.widget.NewsListHeader;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends BaseLazyFragment implements
        View.OnClickListener, XRecyclerView.LoadingListener, OnRecyclerViewItemClickListener {
    /**
     * Bound in onCreateView and set to null by ButterKnife.unbind in onDestroyView; carries the
     * header, the product rows and the pull-to-refresh gesture.
     */
    @Bind(R.id.product_list)
    XRecyclerView mRecyclerView;
    private ProductAdapter mAdapter;
    /**
     * Rows shown by mAdapter, which is built on this same list and afterwards only notified, never
     * handed a new list, so loads clear and refill it in place; onItemClick reads it by position.
     */
    private List<Product> mProductList;
    /**
     * Banners from the latest successful load, handed to mHeader through setData each time.
     */
    private List<Banner> mBannerList;
    /**
     * Inflated once per onCreateView and added above the products in initView; onResume starts its
     * turning and onPause stops it.
     */
    private NewsListHeader mHeader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Has to run before initView, which uses mRecyclerView as filled by this bind.
        ButterKnife.bind(this, view);
        mProductList = new ArrayList<>();
        mBannerList = new ArrayList<>();
        // Inflated with attachToRoot false, so it enters the hierarchy only through addHeaderView
        // in initView.
        mHeader = (NewsListHeader) LayoutInflater.from(getActivity()).inflate(R.layout.headr_main,
                (ViewGroup) view.findViewById(android.R.id.content), false);
        mAdapter = new ProductAdapter(getActivity(), mProductList);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        initView(view);
        // Runs on every onCreateView, so a recreated view fetches the home data again and shows
        // the loading dialog.
        getData();
        return view;
    }

    /**
     * Sets a vertical layout with the common divider, attaches the adapter, registers this
     * fragment for pull-to-refresh and turns load-more off, matching the empty onLoadMore.
     */
    private void initView(View view) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        Drawable drawable = ContextCompat.getDrawable(getActivity(),
                R.drawable.divider_common);
        mRecyclerView.addItemDecoration(
                mRecyclerView.new DividerItemDecoration(
                        drawable));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addHeaderView(mHeader);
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

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        // The header turns only while the fragment is resumed; onPause stops it after
        // super.onPause.
        mHeader.startTurning();
        super.onResume();
        // Page and event names depend on login state at resume; onPause checks the state again to
        // pick the page name it ends.
        if (!UserManager.ins().isLogin()) {
            MobclickAgent.onPageStart("main_logout");
            MobclickAgent.onEvent(getActivity(), "main_logout_count");
        } else {
            MobclickAgent.onPageStart("main_login");
            MobclickAgent.onEvent(getActivity(), "main_login_count");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!UserManager.ins().isLogin()) {
            MobclickAgent.onPageEnd("main_logout");
        } else {
            MobclickAgent.onPageEnd("main_login");
        }
        mHeader.stopTurning();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh uses refersh, which ends the refresh indicator instead of showing a
        // dialog.
        refersh();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Fetches banners and products for the first display, with a loading dialog that opens before
     * the request is queued and is closed by whichever listener runs.
     */
    public void getData() {
        JsonAuthRequest jsObjRequest = new JsonAuthRequest(Request.Method.GET,
                "http://203.0.113.10:8080/api/home/getData", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Closed first, so it goes away for any server code, not only 200.
                        dialogDismiss();
                        int status = response.optInt("code");
                        String msg = response.optString("msg");
                        // The outcome comes from the body's code field, not the HTTP status; any
                        // other value, including 0 when code is absent, toasts msg and leaves both
                        // lists unchanged.
                        if (status != 200) {
                            ToastUtil.showtoast(msg);
                        } else {
                            // Clearing before parsing makes a reload replace the previous items
                            // rather than append to them.
                            mBannerList.clear();
                            mProductList.clear();
                            JSONObject json = response.optJSONObject("data");
                            JSONArray bannerArray = json.optJSONArray("banner");
                            // With no banner array the header still receives setData, with an
                            // empty list; otherwise array order is kept, so three entries become
                            // three Banner objects at indices 0 to 2.
                            if (bannerArray != null) {
                                int size = bannerArray.length();
                                for (int i = 0; i < size; i++) {
                                    Banner banner = new Banner();
                                    banner.fromJson(bannerArray.optJSONObject(i));
                                    mBannerList.add(banner);
                                }
                            }
                            mHeader.setData(mBannerList);
                            JSONArray listArray = json.optJSONArray("list");
                            if (listArray != null) {
                                int size = listArray.length();
                                for (int i = 0; i < size; i++) {
                                    Product product = new Product();
                                    product.fromJson(listArray.optJSONObject(i));
                                    mProductList.add(product);
                                }
                            }
                            // One notify after both lists are rebuilt redraws all product rows.
                            mAdapter.notifyDataSetChanged();
                            KLog.json(TAG_LOG, response.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError gets the no-network message; every other VolleyError gets the
                // common error text.
                if (error instanceof NoConnectionError) {
                    ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                } else {
                    ToastUtil.showtoast(RT.getString(R.string.common_error));
                }
                dialogDismiss();
            }
        });
        dialogShow("加载中...");
        // The appid header, read from string resources, is set on every home request.
        jsObjRequest.setHeaders("appid", RT.getString(R.string.appid));
        VolleyHelper.getInstance().addRequest(jsObjRequest, TAG_LOG);
    }

    /**
     * Repeats getData's request and parsing for pull-to-refresh; completion is signalled through
     * refreshComplete on the list instead of a dialog.
     */
    public void refersh() {
        JsonAuthRequest jsObjRequest = new JsonAuthRequest(Request.Method.GET,
                "http://203.0.113.10:8080/api/home/getData", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("code");
                        String msg = response.optString("msg");
                        if (status != 200) {
                            // refreshComplete runs on the non-200, success and error paths alike,
                            // so the pull indicator stops whatever the outcome.
                            mRecyclerView.refreshComplete();
                            ToastUtil.showtoast(msg);
                        } else {
                            mBannerList.clear();
                            mProductList.clear();
                            // On success the indicator stops before parsing, as soon as the lists
                            // are cleared.
                            mRecyclerView.refreshComplete();
                            JSONObject json = response.optJSONObject("data");
                            JSONArray bannerArray = json.optJSONArray("banner");
                            if (bannerArray != null) {
                                int size = bannerArray.length();
                                for (int i = 0; i < size; i++) {
                                    Banner banner = new Banner();
                                    banner.fromJson(bannerArray.optJSONObject(i));
                                    mBannerList.add(banner);
                                }
                            }
                            mHeader.setData(mBannerList);
                            JSONArray listArray = json.optJSONArray("list");
                            if (listArray != null) {
                                int size = listArray.length();
                                for (int i = 0; i < size; i++) {
                                    Product product = new Product();
                                    product.fromJson(listArray.optJSONObject(i));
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
                if (error instanceof NoConnectionError) {
                    ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                } else {
                    ToastUtil.showtoast(RT.getString(R.string.common_error));
                }
                mRecyclerView.refreshComplete();
            }
        });
        jsObjRequest.setHeaders("appid", RT.getString(R.string.appid));
        VolleyHelper.getInstance().addRequest(jsObjRequest, TAG_LOG);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The click position is used directly as an index into mProductList.
        Product product = mProductList.get(position);
        Bundle bundle = new Bundle();
        // Passed under the key product via putParcelable, so Product has to be Parcelable; readyGo
        // opens ProductDetailActivity with this bundle.
        bundle.putParcelable("product", product);
        readyGo(ProductDetailActivity.class, bundle);
    }
}
