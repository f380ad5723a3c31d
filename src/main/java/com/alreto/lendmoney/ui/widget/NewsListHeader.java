/*
 * Home-screen list header holding a banner carousel, a scrolling marquee and seven category
 * buttons. onFinishInflate looks up the child views, sets the two-style button labels and fills
 * the marquee with text built from random values. setData later feeds banners into the carousel,
 * and startTurning and stopTurning drive its paging. Every click, on a category or a banner, logs
 * an analytics event whose name depends on the login state and then opens an activity with extras
 * describing the choice.
 */
package com.alreto.lendmoney.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.Banner;
import com.alreto.lendmoney.manager.UserManager;
import com.alreto.lendmoney.runtime.RT;
import com.alreto.lendmoney.ui.activity.MoneyActivity;
import com.alreto.lendmoney.ui.activity.SearchActivity;
import com.alreto.lendmoney.ui.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NewsListHeader extends LinearLayout implements
		View.OnClickListener {
	ConvenientBanner convenientBanner;
	TextView tvOnduty;
	TextView tvStudent;
	TextView tvAll;
	TextView tvOne;
	TextView tvThree;
	TextView tvFive;
	TextView tvAboveFive;
	Context mContext;
	/**
	 * Marquee view that cycles the twenty generated lines.
	 */
	MarqueeView tvDesc;
	TextView   tv_mar_title;
	public NewsListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		tvOnduty = (TextView) findViewById(R.id.tv_onduty);
		tvStudent = (TextView) findViewById(R.id.tv_student);
		tvAll = (TextView) findViewById(R.id.tv_all);
		
		tvDesc=(MarqueeView) findViewById(R.id.tv_desc);
		tv_mar_title=(TextView) findViewById(R.id.tv_mar_title);
		tvOne = (TextView) findViewById(R.id.tv_one);
		tvThree = (TextView) findViewById(R.id.tv_three);
		tvFive = (TextView) findViewById(R.id.tv_five);
		tvAboveFive = (TextView) findViewById(R.id.tv_above_five);
		// All seven category views share this class as click listener; onClick tells them apart by
		// view id.
		tvAboveFive.setOnClickListener(this);
		tvFive.setOnClickListener(this);
		tvThree.setOnClickListener(this);
		tvAll.setOnClickListener(this);
		tvOne.setOnClickListener(this);
		tvStudent.setOnClickListener(this);
		tvOnduty.setOnClickListener(this);
		
		SpannableString  styledText = new SpannableString("极速专区\n1000元以下");      
	      // Index 4 is the newline, so 0..4 covers just the four-character title, and style1
	      // covers the newline and the amount range below it.
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 4, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      tvOne.setText(styledText, TextView.BufferType.SPANNABLE);      
	      
	      
	      styledText = new SpannableString("快速贷款\n1000-3000元");      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 4, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      tvThree.setText(styledText, TextView.BufferType.SPANNABLE);      
	      
	      styledText = new SpannableString("信用贷款\n3000-5000元");      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 4, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      tvFive.setText(styledText, TextView.BufferType.SPANNABLE);     
	      
	      
	      styledText = new SpannableString("现金分期\n5000元以上");      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style1), 4, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	      tvAboveFive.setText(styledText, TextView.BufferType.SPANNABLE);     
	      
	      
	      // getNum(1, 6) * 1000 is always a four-digit figure from 1000 to 6000, so span 4..8
	      // lands on exactly those digits after the four-character lead text; for example 3000
	      // gives 今日已有3000人申请借款 with 3000 at indices 4 to 7.
	      styledText = new SpannableString("今日已有"+getNum(1, 6)*1000+"人申请借款");      
	      styledText.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style5), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
	      tv_mar_title.setText(styledText, TextView.BufferType.SPANNABLE);   
	      List<CharSequence> info = new ArrayList<CharSequence>();      
	        // Twenty marquee lines, each a masked phone number, the app name and an amount from
	        // 1000 to 10000 yuan.
	        for(int i=0; i<20; i++){      
	        	String money=getNum(1, 10)*1000+"元";
	        	String all=getTel()+"成功在"+RT.getString(R.string.app_name)+"借款"+money;
	            SpannableString infoChar = new SpannableString(all);      
	            // Styles the tail of the line whose length equals the amount text, for example the
	            // five characters of 5000元.
	            infoChar.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style5), all.length()-money.length(), all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);      
	            info.add(infoChar);      
	        }    
		  tvDesc.startWithList(info);
	      
	      
	}


	/**
	 * Each call replaces the carousel pages with bannerList; the click listener keeps this list
	 * and indexes it by the tapped position, so it must not shrink afterwards.
	 */
	public void setData(final List<Banner> bannerList) {

		convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {

			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, bannerList)
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
				.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// The event name gets a _login suffix when a user is logged in; the same
						// pattern repeats for each button in onClick.
						if (!UserManager.ins().isLogin()) {
							MobclickAgent.onEvent(mContext, "main_banner_count");
						}else {
							MobclickAgent.onEvent(mContext, "main_banner_count_login");
						}
						String url = bannerList.get(position).getBanner_href();
						Intent intent = new Intent(mContext,
								WebViewActivity.class);
						// The banner link is passed to WebViewActivity under the key URL.
						intent.putExtra("URL", url);
						mContext.startActivity(intent);

					}
				});

	}

	public void startTurning() {
		// Starts automatic paging with a 5000 ms interval; stopTurning halts it.
		convenientBanner.startTurning(5000);
	}

	public void stopTurning() {
		convenientBanner.stopTurning();
	}

	@Override
	public void onClick(View v) {
		// The first three ids open SearchActivity with type 2 (工薪贷), 1 (学生贷) or 0 (全部产品); the four
		// amount buttons open MoneyActivity with types 0 to 3 in ascending amount order. Any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.tv_onduty:
			if (!UserManager.ins().isLogin()) {
				MobclickAgent.onEvent(mContext, "main_gxd_count");
			}else {
				MobclickAgent.onEvent(mContext, "main_gxd_count_login");
			}
			readyGoSearch(SearchActivity.class, 2, "工薪贷");
			break;

		case R.id.tv_student:
			if (!UserManager.ins().isLogin()) {
				MobclickAgent.onEvent(mContext, "main_xsd_count");
			}else {
				MobclickAgent.onEvent(mContext, "main_xsd_count_login");
			}
			
			readyGoSearch(SearchActivity.class, 1, "学生贷");
			break;

		case R.id.tv_all:
			if (!UserManager.ins().isLogin()) {
				MobclickAgent.onEvent(mContext, "main_all_count");
			}else {
				MobclickAgent.onEvent(mContext, "main_all_count_login");
			}
			
			readyGoSearch(SearchActivity.class, 0, "全部产品");
			break;

		case R.id.tv_one:
			if (!UserManager.ins().isLogin()) {
				MobclickAgent.onEvent(mContext, "main_jszq_count");
			}else {
				MobclickAgent.onEvent(mContext, "main_jszq_count_login");
			}
			
			readyGoMoney(MoneyActivity.class, 0, "极速专区");
			break;
		case R.id.tv_three:
			if (!UserManager.ins().isLogin()) {
				MobclickAgent.onEvent(mContext, "main_ksdk_count");
			}else {
				MobclickAgent.onEvent(mContext, "main_ksdk_count_login");
			}
			
			readyGoMoney(MoneyActivity.class, 1, "快速贷款");
			break;
		case R.id.tv_five:
			if (!UserManager.ins().isLogin()) {
				MobclickAgent.onEvent(mContext, "main_xydk_count");
			}else {
				MobclickAgent.onEvent(mContext, "main_xydk_count_login");
			}
			
			readyGoMoney(MoneyActivity.class, 2, "信用贷款");
			break;
		case R.id.tv_above_five:
			if (!UserManager.ins().isLogin()) {
				MobclickAgent.onEvent(mContext, "main_xjfq_count");
			}else {
				MobclickAgent.onEvent(mContext, "main_xjfq_count_login");
			}
			
			readyGoMoney(MoneyActivity.class, 3, "现金分期");
			break;
		}
	}
	/**
	 * Starts clazz with the extras type and title; readyGoMoney has the same body, so both targets
	 * are sent the same two keys.
	 */
	protected void readyGoSearch(Class<?> clazz, int type, String title) {
		Intent intent = new Intent(mContext, clazz);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
	}

	protected void readyGoMoney(Class<?> clazz, int type, String title) {
		Intent intent = new Intent(mContext, clazz);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		mContext.startActivity(intent);
	}
	/**
	 * Returns an int in [start, end] inclusive: the random double in [0, 1) scales to [start, end
	 * + 1) and the cast truncates, so getNum(1, 6) yields at most (int) 6.99... = 6.
	 */
	public static int getNum(int start, int end) {        
	     return (int) (Math.random() * (end - start + 1) + start);        
	}     
	
	
	/**
	 * Prefixes that getTel picks from uniformly through getNum.
	 */
	private static String[] telFirst = ("134,135,136,137,138,139,150,151,152,157,158,"      
	         + "159,130,131,132,155,156,133,153").split(",");      
	// Builds a masked phone number from a random prefix and four random digits.
	private static String getTel() {      
	     int index = getNum(0, telFirst.length - 1);      
	     String first = telFirst[index];      
	     // getNum(1, 9100) + 10000 lies in 10001..19100; dropping the leading 1 leaves four digits
	     // from 0001 to 9100, so 10042 becomes 0042.
	     String thrid = String.valueOf(getNum(1, 9100) + 10000).substring(1);      
	     return first + "****" + thrid;    
	}       
}
