/*
 * Shows a list of loan products under a four-tab drop-down filter menu and opens a detail screen
 * when a product is tapped. onCreateView binds the views and creates the product list, adapter and
 * header, then initView builds one ListView per tab. Picking a row stores that tab's filter code
 * and refreshes the recycler view, whose loading listener is this fragment. That refresh reaches
 * refersh (or loadMore), which posts the page number and the four codes as JSON and refills the
 * shared mProductList from the reply. initView must run after ButterKnife.bind because it uses
 * mDropDownMenu.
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
import android.widget.AdapterView;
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
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.activity.ProductDetailActivity;
import com.alreto.lendmoney.ui.adapter.ListDropDownAdapter;
import com.alreto.lendmoney.ui.adapter.ProductAdapter;
import com.alreto.lendmoney.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.alreto.lendmoney.ui.widget.FindListHeader;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseLazyFragment implements View.OnClickListener, XRecyclerView.LoadingListener, OnRecyclerViewItemClickListener {
    @Bind(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @Bind(R.id.tv_test)
    TextView tvText;

    /**
     * Page number sent as pageNum; refersh resets it to 1 and loadMore increments it before
     * building its request.
     */
    private int page = 1;


    /**
     * Menu bodies in tab order; setDropDownMenu pairs entry i with headers[i], so this order must
     * match headers.
     */
    private List<View> popupViews = new ArrayList<>();

    //每一列的数据源
    private String[] headers = {"身份", "金额", "期限", "排序"};
    private String[] identitys = {"全部", "学生", "工薪族", "企业主", "自由职业者"};
    /**
     * Codes sent for each identity label, matched by index: picking position 2 of identitys sends
     * "2".
     */
    private String[] identityparms = {"0", "1", "2", "3", "4"};
    /**
     * Current identity filter; "0" belongs to position 0 and is used until the user picks a row.
     */
    private String identityparm = "0";
    private String[] moneys = {"全部", "1000以下", "1000-3000", "3000-5000", "5000以上"};
    /**
     * Range text sent for each money label, index-aligned with moneys: position 2 sends
     * "1000-3000" and position 4 sends "5000-100000".
     */
    private String[] moneyparms = {"0", "1-1000", "1000-3000", "3000-5000", "5000-100000"};
    private String moneyparm = "0";
    private String[] dates = {"全部", "30天内", "1-3个月", "3-6个月", "6个月以上"};
    /**
     * Range codes index-aligned with dates; position 3 sends "3-6".
     */
    private String[] dateparms = {"0", "1-1", "1-3", "3-6", "6-36"};
    private String dateparm = "0";
    private String[] sorts = {"全部", "默认", "成功率高", "放款最快", "额度最大", "利率最低"};
    /**
     * Six entries to match the six labels in sorts, one more than the other menus.
     */
    private String[] sortparms = {"0", "1", "2", "3", "4", "5"};
    private String sortparm = "0";

    /**
     * Created in code in initView rather than bound, then handed to the drop-down menu as the
     * content shown under the tabs.
     */
    XRecyclerView mRecyclerView;
    /**
     * Backs mAdapter; the response callbacks change this list in place and then call
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<Product> mProductList;
    /**
     * Header row added above the products; it receives an item count after each successful load.
     */
    private FindListHeader mHeader;

    //筛选数据填充
    private ListDropDownAdapter identityAdapter;
    private ListDropDownAdapter moneyAdapter;
    private ListDropDownAdapter dateAdapter;
    private ListDropDownAdapter sortAdapter;
    private ProductAdapter mAdapter;

    /**
     * The list and adapter must exist before initView, because initView attaches mAdapter to the
     * recycler view and starts the first refresh.
     */
    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        ButterKnife.bind(this, view);
        mProductList = new ArrayList<>();
        mAdapter = new ProductAdapter(getContext(), mProductList);
        // Inflated without attaching; it joins the list through addHeaderView in initView.
        mHeader = (FindListHeader) LayoutInflater.from(getContext()).inflate(R.layout.headr_find,
                (ViewGroup) view.findViewById(android.R.id.content),false);
        initView();
        // Item taps go to onItemClick, which indexes mProductList.
        mAdapter.setOnRecyclerViewItemClickListener(this);
        return view;
    }


    /**
     * Builds the four menu lists, then the recycler view, then gives both to the drop-down menu
     * and starts the first load.
     */
    private void initView() {

        //init identity menu 身份
        final ListView identityView = new ListView(getContext());

        identityAdapter = new ListDropDownAdapter(getContext(), Arrays.asList(identitys));
        identityView.setDividerHeight(0);
        identityView.setAdapter(identityAdapter);

        //init money menu 额度
        final ListView moneyView = new ListView(getContext());
        moneyView.setDividerHeight(0);

        moneyAdapter = new ListDropDownAdapter(getContext(), Arrays.asList(moneys));
        moneyView.setAdapter(moneyAdapter);

        //init date menu 期限
        final ListView dateView = new ListView(getContext());
        dateView.setDividerHeight(0);

        dateAdapter = new ListDropDownAdapter(getContext(), Arrays.asList(dates));
        dateView.setAdapter(dateAdapter);

        //init sort menu 排序
        final ListView sortView = new ListView(getContext());
        sortView.setDividerHeight(0);
        sortAdapter = new ListDropDownAdapter(getContext(), Arrays.asList(sorts));
        sortView.setAdapter(sortAdapter);


        //init popupViews
        popupViews.clear();
        popupViews.add(identityView);
        popupViews.add(moneyView);
        popupViews.add(dateView);
        popupViews.add(sortView);



        //add item click event
        identityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each handler repeats the same steps: mark the row, set the tab text (the header
                // name for position 0, so choosing the first row restores the tab title), close
                // the menu, store the matching code, then refresh.
                identityAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[0] : identitys[position]);
                mDropDownMenu.closeMenu();
                identityparm = identityparms[position];
                // The code is stored before refreshing so that the reload, which starts again from
                // page 1, carries the new filter.
                mRecyclerView.refresh();
            }
        });

        moneyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moneyAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[1] : moneys[position]);
                mDropDownMenu.closeMenu();
                moneyparm = moneyparms[position];
                mRecyclerView.refresh();
            }
        });

        dateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[2] : dates[position]);
                mDropDownMenu.closeMenu();
                dateparm = dateparms[position];
                mRecyclerView.refresh();
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? headers[3] : sorts[position]);
                mDropDownMenu.closeMenu();
                sortparm = sortparms[position];
                mRecyclerView.refresh();
            }
        });

        // The click handlers above read this field only when clicked, by which time it has been
        // assigned here.
        mRecyclerView = new XRecyclerView(getContext());
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_common);
        mRecyclerView.addItemDecoration(mRecyclerView.new DividerItemDecoration(dividerDrawable));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(this);
        // Load-more is turned off, so the list normally shows only what refersh fetched.
        mRecyclerView.setLoadingMoreEnabled(false);

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mRecyclerView);
        mRecyclerView.addHeaderView(mHeader);
        // First load runs with every filter at "0".
        mRecyclerView.refresh();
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
        // Runs after super so the bound fields are released once the view is torn down.
        ButterKnife.unbind(this);
    }



    /**
     * The analytics page name and event depend on whether a user is logged in when the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!UserManager.ins().isLogin()) {
            MobclickAgent.onPageStart("find_logout");
            MobclickAgent.onEvent(getActivity(),"find_logout_count");
        } else {
            MobclickAgent.onPageStart("find_login");
            MobclickAgent.onEvent(getActivity(),"find_login_count");
        }
    }

    /**
     * Repeats the login check, so the page ended matches the one started in onResume as long as
     * the login state has not changed in between.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!UserManager.ins().isLogin()) {
            MobclickAgent.onPageEnd("find_logout");
        } else {
            MobclickAgent.onPageEnd("find_login");
        }
    }

    /**
     * Reached both on pull-down and when a filter pick calls refresh on the recycler view.
     */
    @Override
    public void onRefresh() {
        refersh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Always fetches page 1 with the current filters and replaces the whole list with the result.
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

        // POST with the JSON body; exactly one of the two callbacks runs per request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
               "http://203.0.113.10:8080/api/fc/getData", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing code reads as 0 and takes the failure path, showing msg as a
                        // toast.
                        int code = response.optInt("code");
                        String msg = response.optString("msg");
                        if (code != 200) {
                            ToastUtil.showtoast(msg);
                            // Both branches call refreshComplete so the pull indicator stops
                            // whatever the result.
                            mRecyclerView.refreshComplete();
                        } else {
                            // Clearing replaces the old rows instead of appending to them, which
                            // is what a fresh page 1 needs.
                            mProductList.clear();
                            mRecyclerView.refreshComplete();
                            JSONArray dataArray = response.optJSONArray("data");
                            // When data is absent the list stays empty and the header keeps its
                            // previous count.
                            if (dataArray != null) {
                                int size = dataArray.length();
                                for (int i = 0; i < size; i++) {
                                    Product product = new Product();
                                    product.fromJson(dataArray.optJSONObject(i));
                                    mProductList.add(product);
                                }
                                // The header gets the count from this reply; a reply with 8
                                // products calls setData(8).
                                mHeader.setData(size);

                            }
                            // Runs even when data was absent, so a cleared list shows as empty.
                            mAdapter.notifyDataSetChanged();
                            KLog.json(TAG_LOG, response.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A missing network gets its own message; every other Volley failure, such as a
                // timeout or a server error, shares the generic one.
                if (error instanceof NoConnectionError) {
                    ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                } else {
                    ToastUtil.showtoast(RT.getString(R.string.common_error));
                }
                mRecyclerView.refreshComplete();
            }
        });
        // Caching is off, so each filter change asks the server instead of reusing an earlier
        // reply.
        jsonObjectRequest.setShouldCache(false);
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

    /**
     * Increments before building the body, so the first call after a refresh asks for page 2; the
     * counter stays raised even if the request then fails.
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

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://203.0.113.10:8080/api/fc/getData", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int code = response.optInt("code");
                        String msg = response.optString("msg");
                        if (code != 200) {
                            ToastUtil.showtoast(msg);
                            mRecyclerView.loadMoreComplete();
                        } else {
                            // On success the list is cleared before the new rows are added, so the
                            // screen holds only the page just fetched.
                            mProductList.clear();
                            mRecyclerView.loadMoreComplete();
                            JSONArray dataArray = response.optJSONArray("data");
                            if (dataArray != null) {
                                int size = dataArray.length();
                                for (int i = 0; i < size; i++) {
                                    Product product = new Product();
                                    product.fromJson(dataArray.optJSONObject(i));
                                    mProductList.add(product);
                                }
                                // Uses the list size after adding, which here equals the number of
                                // items in this reply.
                                mHeader.setData(mProductList.size());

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
                // Stops the load-more indicator on failure as well.
                mRecyclerView.loadMoreComplete();
            }
        });
        jsonObjectRequest.setShouldCache(false);
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);


    }

    /**
     * position indexes mProductList directly; the chosen product goes to ProductDetailActivity as
     * a Parcelable under the key "product".
     */
    @Override
    public void onItemClick(View view, int position) {
        Product product = mProductList.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", product);
        readyGo(ProductDetailActivity.class, bundle);
    }
}
