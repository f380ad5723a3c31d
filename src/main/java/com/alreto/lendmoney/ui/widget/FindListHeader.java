/*
 * Header row that shows a product count; the count text view is looked up once inflation finishes,
 * and setData fills it with the formatted count.
 */
package com.alreto.lendmoney.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreto.lendmoney.R;

@SuppressLint("NewApi")
public class FindListHeader extends LinearLayout implements
		View.OnClickListener {
	Context mContext;
	TextView   tv_count;

	public FindListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv_count=(TextView) findViewById(R.id.tv_count);
	}
	/**
	 * Must run after onFinishInflate, since tv_count is null before then; for example a count of
	 * 12 shows 发现12款产品.
	 */
	public void setData(int count){
		tv_count.setText("发现"+count+"款产品");
	}

	@Override
	public void onClick(View v) {
	}

}
