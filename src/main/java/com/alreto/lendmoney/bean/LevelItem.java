/*
 * Top row of the expandable list: level 0 with item type 2, distinct from Level1Item's type 1 so
 * the adapter can pick a layout per row; its expandable children are Level1Item rows.
 */
package com.alreto.lendmoney.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @describe 多层
 */
public class LevelItem extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    public  String title;
    @Override
    public int getLevel() {
        return 0;
    }



    @Override
    public int getItemType() {
        return 2;
    }
    public LevelItem(String title) {
        this.title = title;
    }

}
