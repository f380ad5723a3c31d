/*
 * Connects a ProductViewHolder to the seven views of its row and releases them again.
 * ButterKnife.bind in ProductViewHolder finds this class by its name. bind looks up each view by
 * id in the row and casts it to the type of the holder field. unbind clears those fields.
 */
package com.alreto.lendmoney.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.ui.widget.rounding.RoundedNetImageView;

public class ProductAdapter$ProductViewHolder$$ViewBinder<T extends ProductAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is absent, so every bound id
    // must exist in the row layout.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.tv_apply, "field 'tvApply'");
    target.tvApply = finder.castView(view, R.id.tv_apply, "field 'tvApply'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops the holder's references to the row's views once unbound.
    target.ivIcon = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvLimit = null;
    target.tvRate = null;
    target.ivArrow = null;
    target.tvApply = null;
  }
}
