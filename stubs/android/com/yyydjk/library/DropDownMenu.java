/* Stand-in for the DropDownMenu library (com.yyydjk.library, not served by the registries here): a
   row of tabs above a content view; clicking a tab shows that tab's popup view over the content
   (with a dim mask), clicking it again or the mask closes it. */
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int TEXT_COLOR = 0xff111111;
    private static final int TEXT_SELECTED_COLOR = 0xff890c85;
    private static final int MASK_COLOR = 0x88888888;

    /** Index of the open tab, -1 when the menu is closed. */
    protected int current_tab_position = -1;

    private final List<TextView> tabs = new ArrayList<TextView>();
    private final List<View> popups = new ArrayList<View>();
    private View maskView;
    private FrameLayout popupContainer;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach only LinearLayout here. The library reads its own XML attributes at this
     * point (text colours, mask colour, text size, arrow icons, menu height), while this stub
     * always uses the fixed constants above.
     */
    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts and popupViews must have the same size");
        }
        removeAllViews();
        tabs.clear();
        popups.clear();
        current_tab_position = -1;
        Context context = getContext();
        int padding = dp(12);

        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            // Tabs here get no arrow icons and no dividers between them, both of which the library
            // adds.
            TextView tab = new TextView(context);
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TEXT_COLOR);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
        }
        addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xffe0e0e0);
        addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        FrameLayout frame = new FrameLayout(context);
        frame.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        frame.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        popupContainer = new FrameLayout(context);
        popupContainer.setBackgroundColor(Color.WHITE);
        popupContainer.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popups.add(popup);
        }
        frame.addView(popupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Opens popup i (closing another open one), or closes the menu when tab i is already open. */
    private void switchMenu(int index) {
        if (index == current_tab_position && isShowing()) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == index;
            tabs.get(i).setSelected(selected);
            tabs.get(i).setTextColor(selected ? TEXT_SELECTED_COLOR : TEXT_COLOR);
            popups.get(i).setVisibility(selected ? VISIBLE : GONE);
        }
        // In this stub the mask and popup show and hide at once, while the library animates them
        // in and out.
        maskView.setVisibility(VISIBLE);
        popupContainer.setVisibility(VISIBLE);
        current_tab_position = index;
    }

    /** Sets the text of the current tab (the open one, or the one set by a subclass). */
    public void setTabText(String text) {
        if (current_tab_position >= 0 && current_tab_position < tabs.size()) {
            tabs.get(current_tab_position).setText(text);
        }
    }

    public void closeMenu() {
        if (current_tab_position >= 0 && current_tab_position < tabs.size()) {
            tabs.get(current_tab_position).setSelected(false);
            tabs.get(current_tab_position).setTextColor(TEXT_COLOR);
        }
        if (popupContainer != null) {
            popupContainer.setVisibility(GONE);
            maskView.setVisibility(GONE);
            for (View popup : popups) {
                popup.setVisibility(GONE);
            }
        }
        current_tab_position = -1;
    }

    public boolean isShowing() {
        return popupContainer != null && popupContainer.getVisibility() == VISIBLE;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
