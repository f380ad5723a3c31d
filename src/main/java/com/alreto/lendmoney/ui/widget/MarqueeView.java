/*
 * Shows a list of lines one at a time in a ViewFlipper, advancing every 3000 ms once flipping
 * starts.
 */
package com.alreto.lendmoney.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Flips through one line of text after another.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /**
     * Replaces any earlier lines: flipping stops and the old views are removed, then each line
     * becomes a single-line, end-ellipsized TextView that fills the flipper. Flipping restarts
     * only for two or more lines; a single line stays still and an empty list shows nothing.
     */
    public void startWithList(List<CharSequence> list) {
        stopFlipping();
        removeAllViews();
        for (CharSequence line : list) {
            TextView textView = new TextView(getContext());
            textView.setText(line);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(0xFF666666);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (list.size() > 1) {
            startFlipping();
        }
    }
}
