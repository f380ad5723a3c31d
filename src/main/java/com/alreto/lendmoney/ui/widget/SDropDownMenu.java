package com.alreto.lendmoney.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yyydjk.library.DropDownMenu;

/**
 * DropDownMenu whose current tab can be set from code, so setTabText can label a tab that was not opened.
 */
public class SDropDownMenu extends DropDownMenu {

    public SDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrent_tab_position(int position) {
        // Sets the inherited field only. Call it before setTabText so that call labels the chosen
        // tab.
        current_tab_position = position;
    }
}
