/*
 * Supplies the rows of a drop-down filter list from a list of labels. setCheckItem chooses the
 * highlighted row and redraws the list. Position 0 is checked until something sets another;
 * MoneyActivity, for example, sets type + 1.
 */
package com.alreto.lendmoney.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreto.lendmoney.R;

import java.util.List;

/**
 * Rows of a drop-down filter menu; the checked row is highlighted.
 */
public class ListDropDownAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<String> list;
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so both colours are set on every call. Otherwise a reused row that
        // was highlighted would keep its highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_down, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
        textView.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        textView.setTextColor(context.getResources().getColor(checked ? R.color.primary : R.color.text_gray));
        // The checked row gets its own ARGB background, and every other row gets opaque white.
        convertView.setBackgroundColor(checked ? 0xFFF2FBFA : 0xFFFFFFFF);
        return convertView;
    }
}
