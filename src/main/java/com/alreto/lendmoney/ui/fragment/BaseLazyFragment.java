/*
 * Base for the app's fragments. It forwards loading-dialog calls to the hosting activity, starts
 * activities with optional extras through readyGo, and makes subclasses supply lazyLoad and
 * getLoadingTargetView. The host must be a BaseActivity, or the casts throw ClassCastException.
 */
package com.alreto.lendmoney.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alreto.lendmoney.ui.activity.BaseActivity;

public abstract class BaseLazyFragment extends Fragment {

    protected String TAG_LOG = getClass().getSimpleName();

    /**
     * The loading dialog of the activity the fragment is in.
     */
    public void dialogShow(String msg) {
        ((BaseActivity) getActivity()).dialogShow(msg);
    }

    public void dialogDismiss() {
        // getActivity() is null once the fragment is detached, so a late reply then does nothing
        // here.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dialogDismiss();
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 懒加载数据
     */
    protected abstract void lazyLoad();

    protected abstract View getLoadingTargetView();
}
