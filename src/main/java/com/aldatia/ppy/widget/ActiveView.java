/*
 * setSize clamps the value and requests a redraw. onDraw paints a gray rounded track over the
 * whole view, then the main-colored fill from the left edge on top of it.
 */
package com.aldatia.ppy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.aldatia.ppy.R;

/**
 * Today's activity as a bar: the filled part is the activity points out of MAX (more fills it).
 */
public class ActiveView extends View {
    public static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int size;

    public ActiveView(Context context) {
        super(context);
    }

    public ActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int size) {
        // Clamped, so -5 draws as an empty bar and 150 as a full one.
        this.size = Math.max(0, Math.min(size, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(getResources().getColor(R.color.line_gray));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (size > 0) {
            // The fill is proportional: size 40 on a 300 px view is 120 px wide. Both shapes use
            // half the height as corner radius, giving round ends.
            rect.right = getWidth() * size / (float) MAX;
            paint.setColor(getResources().getColor(R.color.main_color));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
