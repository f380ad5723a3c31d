/*
 * Looks up the drop-down menu and the text view by resource id in the fragment's layout and stores
 * them in its fields, failing when either view is absent. Unbinding clears both fields again.
 */
package com.alreto.lendmoney.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;
import com.yyydjk.library.DropDownMenu;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
    target.mDropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_test, "field 'tvText'");
  }

  /**
   * Nulling the fields lets the fragment drop its view references once its view is gone.
   */
  @Override public void unbind(T target) {
    target.mDropDownMenu = null;
    target.tvText = null;
  }
}
