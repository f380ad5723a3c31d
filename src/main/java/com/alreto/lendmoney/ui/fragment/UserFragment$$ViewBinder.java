/*
 * Connects UserFragment's eight view fields to their layout ids on bind and nulls them all on
 * unbind. Each field goes through findRequiredView, which fails when the id is missing from
 * source, and castView, which checks the view against the field's type; the quoted field name
 * passed to both identifies the field in their failure messages.
 */
package com.alreto.lendmoney.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.ui.widget.rounding.RoundedNetImageView;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rly_title, "field 'rlyTitle'");
    target.rlyTitle = (RelativeLayout) finder.castView(view, R.id.rly_title, "field 'rlyTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (RoundedNetImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = (View) finder.findRequiredView(source, R.id.tv_user, "field 'tvUser'");
    target.tvUser = (TextView) finder.castView(view, R.id.tv_user, "field 'tvUser'");
    view = (View) finder.findRequiredView(source, R.id.tv_collection, "field 'tvCollection'");
    target.tvCollection = (TextView) finder.castView(view, R.id.tv_collection, "field 'tvCollection'");
    view = (View) finder.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedback'");
    target.tvFeedback = (TextView) finder.castView(view, R.id.tv_feedback, "field 'tvFeedback'");
    view = (View) finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting'");
    target.tvSetting = (TextView) finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    // tvPhone is only bound here; UserFragment gives it no click listener and switches its
    // visibility and text in onResume.
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView, so the fragment keeps no reference to
   * these views after its view is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.rlyTitle = null;
    target.ivAvatar = null;
    target.btnLogin = null;
    target.tvUser = null;
    target.tvCollection = null;
    target.tvFeedback = null;
    target.tvSetting = null;
    target.tvPhone = null;
  }
}
