package com.alreto.lendmoney.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

/**
 * Question row of the expandable list: level 0 and item type 0, with the answer as its Level1Item child.
 */
public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    public String title;

    public Level0Item() {
    }

    /**
     * The answer child is not created here. It is attached separately as a Level1Item.
     */
    public Level0Item(String title) {
        this.title = title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Only the "question" key is read into the title.
     */
    public void fromJson(JSONObject jsonObject) {
        // optString gives an empty title, not null, when "question" is missing.
        this.title = jsonObject.optString("question");
    }
}
