/*
 * Child row of a two-level expandable list for the adapter library: level 1, item type 1, holding
 * one string title that fromJson takes from the answer key.
 */
package com.alreto.lendmoney.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

public class Level1Item extends AbstractExpandableItem<String> implements MultiItemEntity {
    public String title;
    @Override
    public int getLevel() {
        return 1;
    }



    @Override
    public int getItemType() {
        return 1;
    }

    public  Level1Item(String title){
        this.title=title;

    }
    public  Level1Item(){

    }

    /**
     * A missing answer key leaves title as an empty string rather than null.
     */
    public void fromJson(JSONObject jsonObject) {
        this.title = jsonObject.optString("answer");
    }
}
