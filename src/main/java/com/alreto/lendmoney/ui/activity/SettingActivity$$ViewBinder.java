/*
 * Connects the views of the settings screen to the matching fields of a SettingActivity and clears
 * those fields again. `bind` finds each view by id in `source` and casts it to the field's type.
 * `unbind` sets the same seven fields back to null.
 */
package com.alreto.lendmoney.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The reused `view` local holds each looked-up view until it is cast. ButterKnife's
   * `findRequiredView` fails with an error naming the quoted field when an id is absent, so the
   * layout must contain all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rly_set_about, "field 'rlySetAbout'");
    target.rlySetAbout = finder.castView(view, R.id.rly_set_about, "field 'rlySetAbout'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.rly_version, "field 'rlyVersion'");
    target.rlyVersion = finder.castView(view, R.id.rly_version, "field 'rlyVersion'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.rly_clean_size, "field 'rlyCleanSize'");
    target.rlyCleanSize = finder.castView(view, R.id.rly_clean_size, "field 'rlyCleanSize'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
  }

  /**
   * Sets every field that `bind` filled back to null, so the activity no longer holds references
   * to those views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.rlySetAbout = null;
    target.tvVersion = null;
    target.rlyVersion = null;
    target.tvSize = null;
    target.rlyCleanSize = null;
    target.btnLogout = null;
  }
}
