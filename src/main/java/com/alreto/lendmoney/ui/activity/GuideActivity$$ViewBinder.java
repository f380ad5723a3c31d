/*
 * Finds the onboarding pager and its dot indicator by id and stores them in the guide activity's
 * fields; unbind sets both fields back to null.
 */
package com.alreto.lendmoney.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.ui.widget.CircleIndicatorView;

// This class is generated code.
public class GuideActivity$$ViewBinder<T extends com.alreto.lendmoney.ui.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * findRequiredView and castView fail with a message naming the field if either id is missing
	 * or the found view is not a ViewPager or CircleIndicatorView.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		//<editor-fold desc="Views">
		view = finder.findRequiredView(source, R.id.vp_onboarder_pager, "field 'vpOnboarderPager'");
		target.vpOnboarderPager = (ViewPager) finder.castView(view, R.id.vp_onboarder_pager, "field 'vpOnboarderPager'");
		view = finder.findRequiredView(source, R.id.circle_indicator_view, "field 'circleIndicatorView'");
		target.circleIndicatorView = (CircleIndicatorView) finder.castView(view, R.id.circle_indicator_view, "field 'circleIndicatorView'");
		//</editor-fold>
	}

	@Override
	public void unbind(T target) {
		//<editor-fold desc="Views">
		target.vpOnboarderPager = null;
		target.circleIndicatorView = null;
		//</editor-fold>
	}
}
