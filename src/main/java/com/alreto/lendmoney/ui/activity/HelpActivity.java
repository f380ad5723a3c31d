/*
 * Shows a help screen that fetches question data over HTTP and renders it as an expandable list in
 * a RecyclerView. onCreate binds the views, wires the back and feedback clicks, attaches an
 * ExpandableItemAdapter built from the list field, then calls getData. The Volley response handler
 * clears and refills that same list with section headers and question entries, then notifies the
 * adapter. A loading dialog is shown before the request is queued and dismissed in both the
 * success and error callbacks.
 */
package com.alreto.lendmoney.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.JsonAuthRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.VolleyError;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.log.KLog;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.Level0Item;
import com.alreto.lendmoney.bean.Level1Item;
import com.alreto.lendmoney.bean.LevelItem;
import com.alreto.lendmoney.constant.Constant;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.adapter.ExpandableItemAdapter;
import com.alreto.lendmoney.utils.ToastUtil;
import com.alreto.lendmoney.utils.VolleyHelper;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;

    @Bind(R.id.tv_commit)
    TextView tvCommit;
    /**
     * Passed to the adapter in onCreate; getData clears and refills this object instead of
     * replacing it, then calls notifyDataSetChanged.
     */
    List<MultiItemEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Must run before the listener and RecyclerView setup below, because ivBack, tvCommit and
        // mRecyclerView stay null until the binder fills them.
        ButterKnife.bind(this);

        // Created before the adapter is built from it.
        list = new ArrayList<>();
        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Puts a horizontal divider between rows, sized by the content_1px dimension.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.content_1px).build());
        mAdapter = new ExpandableItemAdapter(list);

        mRecyclerView.setAdapter(mAdapter);


        // Called last, after the adapter is attached, so the response handler has an adapter to
        // notify.
        getData();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Set in onCreate before getData queues the request, so it is non-null when the response
     * handler notifies it.
     */
    ExpandableItemAdapter mAdapter;
    @Bind(R.id.question_list)
    RecyclerView mRecyclerView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Records one of two analytics events depending on login state, then opens
            // FeedBackActivity in both cases.
            case R.id.tv_commit:
                if (!UserManager.ins().isLogin()) {
                    MobclickAgent.onEvent(this, "help_fk_logout");
                } else
                    MobclickAgent.onEvent(HelpActivity.this, "help_fk_count");
                readyGo(FeedBackActivity.class);
                break;
        }
    }

    /**
     * Builds a fixed sample tree of 9 level-0 items. Each holds 3 level-1 items, and each of those
     * holds 5 random numbers from 0 to 39, giving 135 leaf strings. Two LevelItem entries follow,
     * for 11 top-level entries in all.
     */
    private ArrayList<MultiItemEntity> generateData() {
        int lv0Count = 9;
        int lv1Count = 3;
        int personCount = 5;

        Random random = new Random();
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < lv0Count; i++) {
            Level0Item lv0 = new Level0Item("This is " + i + "th item in Level 0");
            for (int j = 0; j < lv1Count; j++) {
                Level1Item lv1 = new Level1Item("Level 1 item: " + j);
                for (int k = 0; k < personCount; k++) {
                    lv1.addSubItem("" + (random.nextInt(40)));
                }
                lv0.addSubItem(lv1);
            }
            res.add(lv0);
        }
        LevelItem lv = new LevelItem("ceshi df");
        res.add(lv);
        LevelItem lv1 = new LevelItem("ceshi dsfdsfsdf");
        res.add(lv1);
        return res;
    }

    // Loads the help questions and fills the list with a "common" and an "all" section.
    public void getData() {

        JsonAuthRequest jsonObjectRequest = new JsonAuthRequest(
                Request.Method.GET,
                "http://203.0.113.10:8080/api/user/getHelpInfo", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Runs before the code check, so the loading dialog closes whatever the
                        // server returns.
                        dialogDismiss();

                        int code = response.optInt("code");

                        String msg = response.optString("msg");

                        // Any code other than 200 only shows the server's msg text and leaves the
                        // current list as it was.
                        if (code != 200) {
                            ToastUtil.showtoast(msg);
                        } else {

                            // Cleared first so that a repeated load replaces the entries instead
                            // of appending to them.
                            list.clear();

                            JSONObject data = response.optJSONObject("data");

                            JSONArray commonarray = data.optJSONArray("cj");

                            // A missing or empty array adds nothing, not even its header.
                            if (commonarray != null && commonarray.length() > 0) {

                                list.add(new LevelItem("常见问题"));
                                int len = commonarray.length();
                                for (int i = 0; i < len; i++) {
                                    // Each question becomes a Level0Item with exactly one
                                    // Level1Item child, both parsed from the same JSON object. For
                                    // example, two cj entries and three all entries give seven
                                    // top-level entries: header, two items, header, three items.
                                    Level0Item level0Item = new Level0Item();
                                    Level1Item level1Item = new Level1Item();
                                    level0Item.fromJson(commonarray.optJSONObject(i));
                                    level1Item.fromJson(commonarray.optJSONObject(i));
                                    level0Item.addSubItem(level1Item);
                                    list.add(level0Item);
                                }
                            }

                            JSONArray allarray = data.optJSONArray("all");

                            if (allarray != null && allarray.length() > 0) {
                                list.add(new LevelItem("全部问题"));
                                int len = allarray.length();
                                for (int i = 0; i < len; i++) {
                                    Level0Item level0Item = new Level0Item();
                                    Level1Item level1Item = new Level1Item();
                                    level0Item.fromJson(allarray.optJSONObject(i));
                                    level1Item.fromJson(allarray.optJSONObject(i));
                                    level0Item.addSubItem(level1Item);
                                    list.add(level0Item);
                                }
                            }

                            // Called once, after both sections are rebuilt in place.
                            mAdapter.notifyDataSetChanged();

                            KLog.json(TAG_LOG, response.toString());
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError gets the no-network message; every other Volley error gets the
                // generic one.
                if (error instanceof NoConnectionError) {
                    ToastUtil.showtoast(RT.getString(R.string.no_network_connection));
                } else {
                    ToastUtil.showtoast(RT.getString(R.string.common_error));
                }
                dialogDismiss();
            }
        });
        dialogShow("加载中...");
        jsonObjectRequest.setHeaders("appid", RT.getString(R.string.appid));
        // TAG_LOG serves as the request tag and also as the tag for the JSON log on success.
        VolleyHelper.getInstance().addRequest(jsonObjectRequest, TAG_LOG);
    }

}
