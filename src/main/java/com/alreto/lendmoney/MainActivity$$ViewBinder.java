package com.alreto.lendmoney;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alreto.lendmoney.ui.widget.TabButton;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.btn_tab_main, "field 'btnTabMain'");
    target.btnTabMain = finder.castView(view, R.id.btn_tab_main, "field 'btnTabMain'");
    view = finder.findRequiredView(source, R.id.btn_tab_find, "field 'btnTabFind'");
    target.btnTabFind = finder.castView(view, R.id.btn_tab_find, "field 'btnTabFind'");
    view = finder.findRequiredView(source, R.id.btn_tab_user, "field 'btnTabUser'");
    target.btnTabUser = finder.castView(view, R.id.btn_tab_user, "field 'btnTabUser'");
    view = finder.findRequiredView(source, R.id.btn_tab_news, "field 'btnTabNews'");
    target.btnTabNews = finder.castView(view, R.id.btn_tab_news, "field 'btnTabNews'");
    view = finder.findRequiredView(source, R.id.btn_tab_dai, "field 'btnTabDai'");
    target.btnTabDai = finder.castView(view, R.id.btn_tab_dai, "field 'btnTabDai'");
  }

  @Override
  public void unbind(T target) {
    target.container = null;
    target.btnTabMain = null;
    target.btnTabFind = null;
    target.btnTabUser = null;
    target.btnTabNews = null;
    target.btnTabDai = null;
  }
}
