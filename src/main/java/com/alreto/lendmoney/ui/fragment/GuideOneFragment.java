/*
 * Inflates the first guide page's layout with attachToRoot false, because the fragment system adds
 * the returned view to the container itself.
 */
package com.alreto.lendmoney.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.lendmoney.R;

/**
 * 引导页
 */
public class GuideOneFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_one, container, false);
    }
}
