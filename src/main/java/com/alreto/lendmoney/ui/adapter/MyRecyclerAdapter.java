/*
 * Shows a list of News items, each row with an image loaded by Glide, a title, a time and a
 * number, and reports row taps to an optional listener. The constructor keeps the list it is given
 * as the backing data. Its size drives getItemCount, and its order sets the row positions.
 */
package com.alreto.lendmoney.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.News;
import com.alreto.lendmoney.utils.RandomUtils;
import com.alreto.lendmoney.utils.TimeUtil;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyHolder>{

    //定义接口
    public interface OnItemClickListener<T> {
      void onItemClick(int position, T data,View itemView);
    }

    //由调用者传递数据
    private Context mContext;
    private List<News> mDatas;

    public MyRecyclerAdapter(Context context, List<News> datas) {
        mContext = context;
        mDatas = datas;
    }


    //点击事件
    private OnItemClickListener mItemClickListener;

    /**
     * Call this before rows are created. onCreateViewHolder attaches a click handler only when a
     * listener is already set, so rows built earlier never report taps.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //创建View，被LayoutManager所使用
    @Override
    public MyRecyclerAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item, null);

        final MyHolder holder = new MyHolder(view);
        if(mItemClickListener != null){
            view.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // The position is read at tap time rather than at creation, because a recycled
                    // holder can show a different item; it indexes mDatas to pass the tapped News.
                    int postion = holder.getAdapterPosition();
                    News news  = mDatas.get(postion);
                    mItemClickListener.onItemClick(postion,news,v);
                }
            });
        }

        return holder;

    }

    //数据的绑定
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        News news  = mDatas.get(position);
        // Until the image loads, the view shows the gray color resource, and the image is
        // center-cropped to the view's bounds.
        Glide.with(mContext).load(news.getImage()).centerCrop().placeholder(R.color.gray).into(holder.imageView);
        holder.titleTv.setText(news.getTitle());
        // The time comes from the clock at bind time, not from the News item, so it changes
        // whenever the row is bound again.
        holder.timeTv.setText(TimeUtil.formatDate2(System.currentTimeMillis()));
        // getRandomNumbers(5) is called again on every bind, so this text can differ each time the
        // row is rebound.
        holder.numTv.setText(RandomUtils.getRandomNumbers(5));
    }

    //获取数据的数量
    @Override
    public int getItemCount() {

        return mDatas.size();

    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleTv;
        TextView numTv;
        TextView timeTv;
        public MyHolder(View view) {

            super(view);

            imageView = (ImageView) view.findViewById(R.id.iv);

            titleTv = (TextView) view.findViewById(R.id.title);
            numTv = (TextView) view.findViewById(R.id.num);
            timeTv = (TextView) view.findViewById(R.id.time);
        }
    }
}
