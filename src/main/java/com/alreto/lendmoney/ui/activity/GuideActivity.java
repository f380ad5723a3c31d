/*
 * Runs the onboarding pager once: if the guide-shown preference is already true, the activity goes
 * straight to MainActivity and closes. If not, it goes fullscreen and places three guide fragments
 * in a ViewPager through GuideFragmentPagerAdapter. The page listener keeps the dot indicator in
 * step with the selected page.
 */
package com.alreto.lendmoney.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alreto.lendmoney.MainActivity;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.runtime.PreferenceHelper;
import com.alreto.lendmoney.ui.adapter.GuideFragmentPagerAdapter;
import com.alreto.lendmoney.ui.fragment.GuideOneFragment;
import com.alreto.lendmoney.ui.fragment.GuideThreeFragment;
import com.alreto.lendmoney.ui.fragment.GuideTwoFragment;
import com.alreto.lendmoney.ui.widget.CircleIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    @Bind(R.id.vp_onboarder_pager)
    ViewPager vpOnboarderPager;

    @Bind(R.id.circle_indicator_view)
    CircleIndicatorView circleIndicatorView;

    private List<Fragment> fragmentList;
    private GuideFragmentPagerAdapter mAdapter;

    GuideOneFragment guideOneFragment;
    GuideTwoFragment guidetwoFragment;
    GuideThreeFragment guidethreeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KEY_GUIDE_SHOWN defaults to false, so on a fresh install the guide is shown.
        if (PreferenceHelper.ins().getBooleanShareData(GuideThreeFragment.KEY_GUIDE_SHOWN, false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // The early return stops the layout and view binding from running on an activity that
            // is already finishing.
            return;
        }
        // The fullscreen flag is set before setContentView, so the window is fullscreen from the
        // first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // The listener is registered before the adapter is set, so every page selection after that
        // updates the indicator.
        vpOnboarderPager.addOnPageChangeListener(this);

        fragmentList = new ArrayList<>();
        guideOneFragment = new GuideOneFragment();
        guidetwoFragment = new GuideTwoFragment();
        guidethreeFragment = new GuideThreeFragment();

        //将fragment添加到集合中
        fragmentList.add(guideOneFragment);
        fragmentList.add(guidetwoFragment);
        fragmentList.add(guidethreeFragment);

        mAdapter = new GuideFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);

        vpOnboarderPager.setAdapter(mAdapter);

        // The dot count comes from the fragment list, here three, so adding a page to the list
        // also adds a dot.
        circleIndicatorView.setPageIndicators(fragmentList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // position is the index in fragmentList, from 0 to 2, and it is passed to the indicator
        // unchanged.
        circleIndicatorView.setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
