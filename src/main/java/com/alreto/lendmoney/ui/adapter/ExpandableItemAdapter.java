/*
 * Shows a two-level collapsible list plus plain text rows in one RecyclerView, with each row's
 * layout chosen by its item type. The constructor maps each type constant to a layout. convert
 * casts the item to the bean for that type and sets its title. Tapping a title row expands or
 * collapses it through the base adapter, which inserts or removes the rows beneath it.
 */
package com.alreto.lendmoney.ui.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.Level0Item;
import com.alreto.lendmoney.bean.Level1Item;
import com.alreto.lendmoney.bean.LevelItem;

import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>  {


    private static final String TAG = ExpandableItemAdapter.class.getSimpleName();

    /**
     * Each MultiItemEntity must report one of these values as its item type, and the value must
     * match its bean class, because convert casts by type; a mismatch fails with a
     * ClassCastException.
     */
    public static final int TYPE_LEVEL_TITLE = 0;
    public static final int TYPE_LEVEL_CONTENT = 1;
    public static final int TYPE_TEXT = 2;
    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_TITLE, R.layout.item_level_title);
        addItemType(TYPE_LEVEL_CONTENT, R.layout.item_level_content);
        addItemType(TYPE_TEXT, R.layout.item_level_text);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_TITLE:
                final Level0Item lv0 = (Level0Item) item;
                holder.setText(R.id.tv_title, lv0.title)
                        .setImageResource(R.id.iv_arrow, lv0.isExpanded() ? R.drawable.ic_help_up : R.drawable.ic_help_down);
                // The listener is set again on every bind so that it captures the item this holder
                // now shows. It reads the position at tap time because expanding or collapsing
                // earlier rows shifts later ones.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_CONTENT:
                final Level1Item lv1 = (Level1Item) item;
                holder.setText(R.id.tv_title, lv1.title);
                break;
            case TYPE_TEXT:
                final LevelItem levelItem = (LevelItem) item;
                holder.setText(R.id.tv_title, levelItem.title);
                break;
        }
    }
}
