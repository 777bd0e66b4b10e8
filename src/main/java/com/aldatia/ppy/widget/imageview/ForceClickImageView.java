package com.aldatia.ppy.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that darkens while it is pressed, so a tap on a picture is seen.
 */
public class ForceClickImageView extends AppCompatImageView {

    public ForceClickImageView(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(Color.argb(0x40, 0, 0, 0));
        }
    }
}
