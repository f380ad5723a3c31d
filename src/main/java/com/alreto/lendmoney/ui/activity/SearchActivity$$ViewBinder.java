/*
 * Binds the search screen's back icon, drop-down menu and title views from the inflated layout
 * into the activity's fields, and clears those fields again on unbind.
 */
package com.alreto.lendmoney.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.ui.widget.SDropDownMenu;

public class SearchActivity$$ViewBinder<T extends com.alreto.lendmoney.ui.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and cast to its field's type; the quoted field name goes
   * into the failure message if the id is missing or the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
    target.mDropDownMenu = (SDropDownMenu) finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Nulls the same three fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.mDropDownMenu = null;
    target.tvTitle = null;
  }
}
