/*
 * Connects the nine views of the user-information form to the fields of a UserInfoActivity and
 * clears them on unbind. Each view is found by id in `source`, cast to the field's declared type,
 * and assigned. The quoted field name is used in the error raised when an id is missing.
 */
package com.alreto.lendmoney.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All nine ids are required, and the layout must match the field types. For example, `tv_commit`
   * must be castable to `TextView`.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rly_title, "field 'rlyTitle'");
    target.rlyTitle = finder.castView(view, R.id.rly_title, "field 'rlyTitle'");
    // The `et_phone` id fills the field `etName`, matching the `@Bind` on that field in the
    // activity.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_phone, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_card, "field 'etCard'");
    target.etCard = finder.castView(view, R.id.et_card, "field 'etCard'");
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'etContactName'");
    target.etContactName = finder.castView(view, R.id.et_contact_name, "field 'etContactName'");
    view = finder.findRequiredView(source, R.id.et_contact_phone, "field 'etContactPhone'");
    target.etContactPhone = finder.castView(view, R.id.et_contact_phone, "field 'etContactPhone'");
    view = finder.findRequiredView(source, R.id.rly_relation, "field 'rlyRelation'");
    target.rlyRelation = finder.castView(view, R.id.rly_relation, "field 'rlyRelation'");
    view = finder.findRequiredView(source, R.id.tv_contact_relation, "field 'tvContactRelation'");
    target.tvContactRelation = finder.castView(view, R.id.tv_contact_relation, "field 'tvContactRelation'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
  }

  /**
   * Nulls the same nine fields `bind` set, so the activity no longer references the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.rlyTitle = null;
    target.etName = null;
    target.etCard = null;
    target.etContactName = null;
    target.etContactPhone = null;
    target.rlyRelation = null;
    target.tvContactRelation = null;
    target.tvCommit = null;
  }
}
