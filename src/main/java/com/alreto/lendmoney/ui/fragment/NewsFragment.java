/*
 * Shows a list of news articles read from the bundled asset news.txt, a JSON object whose news
 * array holds an image, href and title for each item. onCreateView only inflates the layout;
 * onViewCreated finds the list, parses the asset and hands the items to MyRecyclerAdapter. Tapping
 * an item opens WebViewActivity on that item's href.
 */
package com.alreto.lendmoney.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.News;
import com.alreto.lendmoney.ui.activity.WebViewActivity;
import com.alreto.lendmoney.ui.adapter.MyRecyclerAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseLazyFragment implements MyRecyclerAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private MyRecyclerAdapter mAdapter;
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fagment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        List<News> mDatas = new ArrayList<>();
        try {
            // Reads the asset as UTF-8 line by line and concatenates the lines with no separator
            // into one JSON string.
            InputStreamReader inputStreamReader = new InputStreamReader(getActivity().getAssets().open("news.txt"), "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            inputStreamReader.close();
            // 解析JSON数据
            JSONObject jsonObject = new JSONObject(builder
                    .toString());
            // getJSONArray and getString throw when a key is missing, which ends parsing at the
            // catch; items already added stay, so if the third item lacks href the list shows the
            // first two.
            JSONArray newsArray = jsonObject.getJSONArray("news");
            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject newsObject = newsArray.getJSONObject(i);
                News news = new News();
                news.setImage(newsObject.getString("image"));
                news.setHref(newsObject.getString("href"));
                news.setTitle(newsObject.getString("title"));
                mDatas.add(news);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("newsdebug", "错误了");
        }
        // Set up after the try block, so the list receives an adapter even when parsing failed.
        mAdapter = new MyRecyclerAdapter(getActivity(), mDatas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onItemClick(int position, Object o, View v) {
        // The clicked item arrives as Object and is cast to News; its href becomes the URL extra
        // and the title extra is a fixed string.
        News news= (News) o;
        Intent intent = new Intent(getActivity(),WebViewActivity.class);
        intent.putExtra("URL",news.getHref());
        intent.putExtra("TITLE","文章详情");
        getActivity().startActivity(intent);
    }
}
