/*
 * Shows a filterable list of loan products: four drop-down tabs each map a chosen row to a request
 * code, and any change reloads the list from the server. onCreate binds views and builds the
 * adapter and summary header, initView wires the menus and the XRecyclerView, and getIntentData
 * applies the launch extras and starts the first load. The four *parm fields are the shared state
 * that refersh and loadMore read when they build the POST body. A successful response replaces
 * mProductList, updates the header count and notifies the adapter; tapping a row opens the product
 * detail screen.
 */
package com.alreto.lendmoney.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.Product;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.adapter.ListDropDownAdapter;
import com.alreto.lendmoney.ui.adapter.ProductAdapter;
import com.alreto.lendmoney.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.alreto.lendmoney.ui.widget.FindListHeader;
import com.alreto.lendmoney.ui.widget.SDropDownMenu;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener, OnRecyclerViewItemClickListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.dropDownMenu)
    SDropDownMenu mDropDownMenu;
    /**
     * Not annotated for binding: initView creates it in code and gives it to the drop-down menu as
     * its content view, so it is null until initView runs.
     */
    XRecyclerView mRecyclerView;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private List<Product> mProductList;
    private ProductAdapter mAdapter;
    private FindListHeader mHeader;

    /**
     * Sent as pageNum; refersh resets it to 1 and loadMore increments it before sending.
     */
    private int page = 1;

    /**
     * One adapter per tab, kept as fields so the click handlers and getIntentData can mark the
     * checked row.
     */
    protected ListDropDownAdapter identityAdapter, moneyAdapter, dateAdapter, sortAdapter;

    /**
     * Popup lists in tab order; setDropDownMenu pairs them by index with headers, so both must
     * keep the same order and length.
     */
    private List<View> popupViews = new ArrayList<>();

    /**
     * Tab labels; a tab shows its label again when row 0 of its popup is chosen.
     */
    private String headers[] = {"身份", "金额", "期限", "排序"};

    /**
     * Display rows and request codes are parallel arrays: the clicked position picks the code at
     * the same index, so identity row 3 sends "3".
     */
    private String[] identitys = {"全部", "学生", "工薪族", "企业主", "自由职业者"};
    private String[] identityparms = {"0", "1", "2", "3", "4"};
    private String identityparm = "0";
    protected String[] moneys = {"全部", "1000以下", "1000-3000", "3000-5000", "5000以上"};
    /**
     * Amount codes are range strings, e.g. row 2 sends money "1000-3000" and row 0 sends "0".
     */
    protected String[] moneyparms = {"0", "1-1000", "1000-3000", "3000-5000", "5000-100000"};
    protected String moneyparm = "0";
    private String[] dates = {"全部", "30天内", "1-3个月", "3-6个月", "6个月以上"};
    private String[] dateparms = {"0", "1-1", "1-3", "3-6", "6-36"};
    private String dateparm = "0";
    /**
     * Sort has six rows, one more than the other menus, so its positions run 0 to 5.
     */
    private String[] sorts = {"全部", "默认", "成功率高", "放款最快", "额度最大", "利率最低"};
    private String[] sortparms = {"0", "1", "2", "3", "4", "5"};
    private String sortparm = "0";

    /**
     * getIntentData overwrites this from the "type" extra, where a missing extra gives 1, so 2
     * only remains if getIntent() returns null.
     */
    private int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must follow setContentView so the @Bind fields resolve against the inflated layout.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(this);
        mProductList = new ArrayList<>();
        // The adapter holds this same list instance, so clearing and adding to mProductList and
        // then calling notifyDataSetChanged is how the screen updates.
        mAdapter = new ProductAdapter(this, mProductList);
        //inflate一个摘要View
        mHeader = (FindListHeader) LayoutInflater.from(this).inflate(R.layout.headr_find, (ViewGroup) findViewById(android.R.id.content), false);
        // Runs after the adapter and header exist, because initView attaches both to the recycler
        // view.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Custom transitions are switched off for this screen, and no transition mode is supplied.
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, in onCreate.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds one ListView per tab, registers their click handlers, creates the recycler view and
     * hands everything to the drop-down menu, then applies the intent extras. getIntentData has to
     * come last because it calls refresh on mRecyclerView and uses the adapters built here.
     */
    private void initView() {
        //init identity menu
        final ListView identityView = new ListView(this);
        identityAdapter = new ListDropDownAdapter(this, Arrays.asList(identitys));
        identityView.setDividerHeight(0);
        identityView.setAdapter(identityAdapter);
        //init money menu
        final ListView moneyView = new ListView(this);
        moneyView.setDividerHeight(0);
        moneyAdapter = new ListDropDownAdapter(this, Arrays.asList(moneys));
        moneyView.setAdapter(moneyAdapter);

        //init dateView menu
        final ListView dateView = new ListView(this);
        dateView.setDividerHeight(0);
        dateAdapter = new ListDropDownAdapter(this, Arrays.asList(dates));
        dateView.setAdapter(dateAdapter);

        //init sort menu
        final ListView sortView = new ListView(this);
        sortView.setDividerHeight(0);
        sortAdapter = new ListDropDownAdapter(this, Arrays.asList(sorts));
        sortView.setAdapter(sortAdapter);

        //init popupViews
        popupViews.add(identityView);
        popupViews.add(moneyView);
        popupViews.add(dateView);
        popupViews.add(sortView);

        //add item click event
        identityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the checked row, retitles the tab (row 0 restores the tab label), closes
                // the popup, stores the matching code, then calls refresh so the list reloads with
                // the new filter.
                identityAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : identitys[position]);
                mDropDownMenu.closeMenu();
                identityparm = identityparms[position];
                mRecyclerView.refresh();
            }
        });

        //add item click event
        moneyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same steps using the amount arrays; e.g. row 4 puts its own label on the tab and
                // sends money "5000-100000".
                moneyAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : moneys[position]);
                mDropDownMenu.closeMenu();
                moneyparm = moneyparms[position];
                mRecyclerView.refresh();
            }
        });

        //add item click event
        dateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same steps using the term arrays; row 3 sends time "3-6".
                dateAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : dates[position]);
                mDropDownMenu.closeMenu();
                dateparm = dateparms[position];
                mRecyclerView.refresh();
            }
        });

        //add item click event
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can reach 5 here, matching the six-entry sorts and sortparms arrays.
                sortAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[3] : sorts[position]);
                mDropDownMenu.closeMenu();
                sortparm = sortparms[position];
                mRecyclerView.refresh();
            }
        });

        //init mRecyclerView
        mRecyclerView = new XRecyclerView(this);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置分隔线，颜色和高度 可随意设置
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_common);
        // DividerItemDecoration is an inner class of XRecyclerView, so it is created through this
        // instance.
        XRecyclerView.DividerItemDecoration decoration = mRecyclerView.new DividerItemDecoration(dividerDrawable);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh calls back into onRefresh on this activity.
        mRecyclerView.setLoadingListener(this);
        //是否启用加载更多,false 就是禁用加载更多
        mRecyclerView.setLoadingMoreEnabled(false);

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mRecyclerView);

        //给XRecyclerView添加摘要
        mRecyclerView.addHeaderView(mHeader);

        // Row taps come back to onItemClick below.
        mAdapter.setOnRecyclerViewItemClickListener(this);

        getIntentData();
    }

    /**
     * Reads the title and launch type from the intent, with a missing "type" extra giving 1. Types
     * 0, 1 and 2 preselect identity row 0, 1 or 2 by setting the code, the checked row and the tab
     * text; any other type leaves identity at "0". For example, type 2 sends identity "2" on the
     * first load.
     */
    public void getIntentData() {
        String title = "";
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 1);
            title = getIntent().getStringExtra("title");
        }
        tvTitle.setText(title);
        switch (type) {
            case 0:
                // Points the menu at the identity tab, index 0, before its text is set and the
                // menu is closed.
                mDropDownMenu.setCurrent_tab_position(0);
                identityparm = identityparms[0];
                identityAdapter.setCheckItem(0);
                mDropDownMenu.setTabText(identitys[0]);
                mDropDownMenu.closeMenu();
                break;
            case 1:
                mDropDownMenu.setCurrent_tab_position(0);
                identityparm = identityparms[1];
                identityAdapter.setCheckItem(1);
                mDropDownMenu.setTabText(identitys[1]);
                mDropDownMenu.closeMenu();
                break;
            case 2:
                mDropDownMenu.setCurrent_tab_position(0);
                identityparm = identityparms[2];
                identityAdapter.setCheckItem(2);
                mDropDownMenu.setTabText(identitys[2]);
                mDropDownMenu.closeMenu();
                break;
        }
        // Runs for every type, so the list always loads when the screen opens.
        mRecyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        refersh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Reloads page 1 with the current four filter codes, POSTed as pageNum, identity, money, time
     * and orders. A failing put is only printed, and the request is still sent.
     */
    public void refersh() {
        page = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", page);
            jsonObject.put("identity", identityparm);
            jsonObject.put("money", moneyparm);
            jsonObject.put("time", dateparm);
            jsonObject.put("orders", sortparm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST
                , "http://203.0.113.10:8080/api/fc/getData", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A code other than 200 shows the server's msg and just ends the refresh state,
                // leaving the current list unchanged.
                int code = response.optInt("code");
                String msg = response.optString("msg");
                if (code != 200) {
                    ToastUtil.showtoast(msg);
                    mRecyclerView.refreshComplete();
                } else {
                    // Clears before filling so the list holds only this response. If "data" is
                    // absent, the list stays empty and the header is not updated, but the adapter
                    // is still notified.
                    mProductList.clear();
                    mRecyclerView.refreshComplete();
                    JSONArray dataarray = response.optJSONArray("data");
                    if (dataarray != null) {
                        int len = dataarray.length();
                        for (int i = 0; i < len; i++) {
                            Product product = new Product();
                            product.fromJson(dataarray.optJSONObject(i));
                            mProductList.add(product);
                        }
                        //给摘要设置数据
                        mHeader.setData(len);
                    }

                    mAdapter.notifyDataSetChanged();

                    KLog.json(TAG_LOG, response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A NoConnectionError gets its own message and any other Volley error gets the
                // generic one; the refresh state ends in both cases.
                if (error instanceof NoConnectionError) {
                    ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                } else {
                    ToastUtil.showtoast(RT.getString(R.string.common_error));
                }
                mRecyclerView.refreshComplete();
            }
        });
        // Caching is off, so each filter change fetches fresh data; the request joins the shared
        // queue tagged with TAG_LOG.
        jsonObjectRequest.setShouldCache(false);
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    /**
     * Builds the same body as refersh with page advanced by one, e.g. from 1 to 2 after a refresh.
     * Load-more is switched off in initView.
     */
    public void loadMore() {
        page++;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", page);
            jsonObject.put("identity", identityparm);
            jsonObject.put("money", moneyparm);
            jsonObject.put("time", dateparm);
            jsonObject.put("orders", sortparm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST
                , "http://203.0.113.10:8080/api/fc/getData", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code = response.optInt("code");
                String msg = response.optString("msg");
                if (code != 200) {
                    ToastUtil.showtoast(msg);
                    mRecyclerView.loadMoreComplete();
                } else {
                    // The list is cleared here as well, so after this response it holds only the
                    // new page's rows, and the header gets that row count.
                    mProductList.clear();
                    mRecyclerView.loadMoreComplete();
                    JSONArray dataarray = response.optJSONArray("data");
                    if (dataarray != null) {
                        int len = dataarray.length();
                        for (int i = 0; i < len; i++) {
                            Product product = new Product();
                            product.fromJson(dataarray.optJSONObject(i));
                            mProductList.add(product);
                        }
                        //给摘要设置数据
                        mHeader.setData(mProductList.size());
                    }

                    mAdapter.notifyDataSetChanged();

                    KLog.json(TAG_LOG, response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are reported as in refersh, but the load-more state is ended instead of
                // the refresh state.
                if (error instanceof NoConnectionError) {
                    ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                } else {
                    ToastUtil.showtoast(RT.getString(R.string.common_error));
                }
                mRecyclerView.loadMoreComplete();
            }
        });
        jsonObjectRequest.setShouldCache(false);
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mProductList directly, and the product goes to the detail screen as a
        // Parcelable under "product".
        final Product product = mProductList.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        readyGo(ProductDetailActivity.class, bundle);
    }
}
