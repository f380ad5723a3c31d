/*
 * Binds the product detail screen's views into the fields of a ProductDetailActivity. bind looks
 * up each view by its resource id in the source, casts it to the field's declared type and stores
 * it on the target. unbind clears the same fields afterwards. ProductDetailActivity uses these
 * fields, so bind has to run before any of them are read.
 */
package com.alreto.lendmoney.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.ui.widget.rounding.RoundedNetImageView;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails rather than returning null when the id is missing from the inflated
   * layout. The quoted field name is only used to make that failure message readable. Every lookup
   * reuses the single local view variable, so the order of the pairs does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view and then casts it. castView takes the same id and description, so a
    // type mismatch is reported against the right field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.btn_zan, "field 'btnZan'");
    target.btnZan = finder.castView(view, R.id.btn_zan, "field 'btnZan'");
    view = finder.findRequiredView(source, R.id.rly_title, "field 'rlyTitle'");
    target.rlyTitle = finder.castView(view, R.id.rly_title, "field 'rlyTitle'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_deadline, "field 'tvDeadline'");
    target.tvDeadline = finder.castView(view, R.id.tv_deadline, "field 'tvDeadline'");
    view = finder.findRequiredView(source, R.id.tv_applications, "field 'tvApplications'");
    target.tvApplications = finder.castView(view, R.id.tv_applications, "field 'tvApplications'");
    view = finder.findRequiredView(source, R.id.tv_product_des, "field 'tvProductDes'");
    target.tvProductDes = finder.castView(view, R.id.tv_product_des, "field 'tvProductDes'");
    view = finder.findRequiredView(source, R.id.tv_papply_need, "field 'tvPapplyNeed'");
    target.tvPapplyNeed = finder.castView(view, R.id.tv_papply_need, "field 'tvPapplyNeed'");
    view = finder.findRequiredView(source, R.id.btn_apply, "field 'btnApply'");
    target.btnApply = finder.castView(view, R.id.btn_apply, "field 'btnApply'");
  }

  /**
   * Sets every field that bind assigned back to null, so the target no longer holds the views.
   * Once this has run, the fields must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.btnZan = null;
    target.rlyTitle = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDetail = null;
    target.tvRate = null;
    target.tvLimit = null;
    target.tvDeadline = null;
    target.tvApplications = null;
    target.tvProductDes = null;
    target.tvPapplyNeed = null;
    target.btnApply = null;
  }
}
