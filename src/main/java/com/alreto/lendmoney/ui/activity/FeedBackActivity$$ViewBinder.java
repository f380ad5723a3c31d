/*
 * Finds the feedback screen's back button, submit text and content input by id and assigns them to
 * the activity's fields; unbind sets all three to null again.
 */
package com.alreto.lendmoney.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;

// This class is generated code.
public class FeedBackActivity$$ViewBinder<T extends com.alreto.lendmoney.ui.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup fails with an error naming the field if the id is missing or the view has the
	 * wrong type, so the layout must contain iv_back, tv_commit and et_content.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		//<editor-fold desc="Views">
		view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
		target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
		view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
		target.tvCommit = (TextView) finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
		view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
		target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
		//</editor-fold>
	}

	@Override
	public void unbind(T target) {
		//<editor-fold desc="Views">
		target.ivBack = null;
		target.tvCommit = null;
		target.etContent = null;
		//</editor-fold>
	}
}
