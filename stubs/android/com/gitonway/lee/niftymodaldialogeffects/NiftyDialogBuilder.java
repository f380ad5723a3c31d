/*
 * Stand-in for NiftyDialogEffects' NiftyDialogBuilder (the library is not served by the registries
 * here): a title-less Dialog that shows a caller's view as its content and plays an entrance effect
 * when shown. The setters chain.
 */
package com.gitonway.lee.niftymodaldialogeffects;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class NiftyDialogBuilder extends Dialog {

    private static final int DEFAULT_DURATION_MS = 700;

    private int mDuration = DEFAULT_DURATION_MS;
    private Effectstype mEffect;
    private View mCustomView;

    private NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** A new dialog for that context (one per call). */
    public static NiftyDialogBuilder getInstance(Context context) {
        // The library hands back the same dialog while the context stays the same; this stub
        // builds a new one on every call.
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        mEffect = effect;
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public NiftyDialogBuilder setCustomView(View view, Context context) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mCustomView = view;
        setContentView(view);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (mEffect != null && mCustomView != null) {
            mEffect.start(mCustomView, Math.max(0, mDuration));
        }
    }
}
