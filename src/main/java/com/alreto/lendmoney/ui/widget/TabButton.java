package com.alreto.lendmoney.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Bottom tab of the main screen; its text colour follows the selected state.
 */
public class TabButton extends TextView {

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Clickable, so the view takes touches and its pressed and selected states can change.
        setClickable(true);
    }
}
