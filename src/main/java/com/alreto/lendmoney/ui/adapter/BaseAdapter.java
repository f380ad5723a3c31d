/*
 * Base RecyclerView adapter over a list: the item count is the list size, and binding passes each
 * item to the subclass's convert().
 */
package com.alreto.lendmoney.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list; each row's view carries its data position as its tag.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mData;

    public BaseAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        // The list is kept by reference, so its owner's later changes show after a notify call.
        mData = data;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Set before convert, so a subclass can read the position there.
        holder.itemView.setTag(position);
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract void convert(VH holder, T item);
}
