/*
 * Finds the collection screen's back button and product list by id in the given source and stores
 * them in the activity's fields; unbind sets both fields back to null so the activity stops
 * holding the views.
 */
package com.alreto.lendmoney.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alreto.lendmoney.R;

// This class is generated code.
public class CollectionActivity$$ViewBinder<T extends com.alreto.lendmoney.ui.activity.CollectionActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * findRequiredView fails with a message naming the field if the id is absent from the layout,
	 * and castView fails if the view found is not an ImageView or XRecyclerView respectively.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		//<editor-fold desc="Views">
		view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
		target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
		view = finder.findRequiredView(source, R.id.product_list, "field 'mRecyclerView'");
		target.mRecyclerView = (XRecyclerView) finder.castView(view, R.id.product_list, "field 'mRecyclerView'");
		//</editor-fold>
	}

	@Override
	public void unbind(T target) {
		//<editor-fold desc="Views">
		target.ivBack = null;
		target.mRecyclerView = null;
		//</editor-fold>
	}
}
