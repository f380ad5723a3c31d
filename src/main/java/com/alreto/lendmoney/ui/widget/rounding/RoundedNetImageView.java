/*
 * Clips the network image to a rounded rectangle the size of the view, with an 8dp corner radius,
 * before the parent draws it.
 */
package com.alreto.lendmoney.ui.widget.rounding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.ui.NetworkImageView;

/**
 * A NetworkImageView drawn with round corners.
 */
public class RoundedNetImageView extends NetworkImageView {
    private final Path clipPath = new Path();

    public RoundedNetImageView(Context context) {
        super(context);
    }

    public RoundedNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * getResources().getDisplayMetrics().density;
        // reset clears the previous frame's shape, so a resized view gets a fresh rectangle
        // instead of a second one added to the path.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so it does not carry over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
