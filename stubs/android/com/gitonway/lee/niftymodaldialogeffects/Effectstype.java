/*
 * Stand-in for NiftyDialogEffects' Effectstype (the library is not served by the registries here):
 * the entrance animation of a NiftyDialogBuilder. Only the fade-in is used.
 */
package com.gitonway.lee.niftymodaldialogeffects;

import android.animation.ObjectAnimator;
import android.view.View;

public enum Effectstype {

    Fadein;

    /** Runs the entrance animation on the dialog's content. */
    void start(View view, long durationMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(durationMs);
        animator.start();
    }
}
