/*
 * Text view whose content is drawn rotated by a set angle about its centre, used for the chart's
 * labels.
 */
package com.solderio.wonder.weeks.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * A TextView that draws its text turned by the given degrees around its centre.
 */
public class RotatedTextView extends TextView {

    private int degrees = 0;

    public RotatedTextView(Context context) {
        super(context);
    }

    public void setRotate(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the rotation so it does not carry into drawing done on the same
        // canvas after this view.
        canvas.save();
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
