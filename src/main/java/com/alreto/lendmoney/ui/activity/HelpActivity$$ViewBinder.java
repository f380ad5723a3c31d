/*
 * Binds the three views of HelpActivity from its layout into the activity's fields by resource id,
 * and clears those fields again on unbind.
 */
package com.alreto.lendmoney.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alreto.lendmoney.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is found with findRequiredView and then cast to its field's type with
        // castView, using the same id and field description.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
        target.tvCommit = (TextView) finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
        view = (View) finder.findRequiredView(source, R.id.question_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.question_list, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the bound views.
        target.ivBack = null;
        target.tvCommit = null;
        target.mRecyclerView = null;
    }
}
