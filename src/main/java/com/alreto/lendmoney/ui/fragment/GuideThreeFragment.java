/*
 * The last guide page. Its start button stores a true flag under KEY_GUIDE_SHOWN in shared
 * preferences and commits it. It then opens MainActivity and finishes the hosting activity, in
 * that order, so the guide is not left behind the main screen.
 */
package com.alreto.lendmoney.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.lendmoney.MainActivity;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.runtime.PreferenceHelper;

/**
 * 最后一页引导: 进入首页, 以后启动不再显示引导。
 */
public class GuideThreeFragment extends Fragment {
    /**
     * Preference key that is written as true when the start button is tapped; nothing in this
     * class ever sets it back to false.
     */
    public static final String KEY_GUIDE_SHOWN = "guide_shown";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_three, container, false);
        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.ins().storeBooleanShareData(KEY_GUIDE_SHOWN, true);
                PreferenceHelper.ins().commit();
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host activity after starting MainActivity removes the guide
                // screen, so Back from the main screen does not return to it.
                getActivity().finish();
            }
        });
        return view;
    }
}
