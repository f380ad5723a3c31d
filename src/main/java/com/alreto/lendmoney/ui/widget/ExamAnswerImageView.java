/*
 * Sizes an image view as a square so that three fit across the window with four 15 dp gaps. The
 * side is computed once in each constructor and written into the layout parameters on every
 * measure pass.
 */
package com.alreto.lendmoney.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alreto.lendmoney.utils.PhoneUtil;

public class ExamAnswerImageView extends ImageView {
	int width = 280;

	public ExamAnswerImageView(Context context) {
		super(context);
		// Example: a 1080 px window and a 45 px gap give (1080 - 45 * 4) / 3 = 300 px per side;
		// integer division drops any remainder.
		width = (PhoneUtil.getWindowWidth(context) - PhoneUtil.dipToPixel(15f, context) * 4) / 3;
	}

	public ExamAnswerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		width = (PhoneUtil.getWindowWidth(context) - PhoneUtil.dipToPixel(15f, context) * 4) / 3;
	}

	public ExamAnswerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		width = (PhoneUtil.getWindowWidth(context) - PhoneUtil.dipToPixel(15f, context) * 4) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The cast requires the parent to be a RelativeLayout; any other parent type throws
		// ClassCastException here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.height = width;
		params.width = width;
		setLayoutParams(params);

	}
}
