// Stand-in for Android-PickerView's TimePickerView: written from this app's callers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A dialog with one NumberPicker per shown field (year, month, day, hour, minute, second), kept
 * inside the range; "确定" calls the listener with the picked time and the view given to show(v).
 * Hidden fields keep the value of the start time (now, or setDate's).
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar start, end;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final LinearLayout container;
    private final AlertDialog dialog;
    private View clickView;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type, Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker p = new NumberPicker(context);
            p.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            p.setOnValueChangedListener((picker, oldVal, newVal) -> read());
            pickers[i] = p;
            container.addView(p);
        }
        dialog = new AlertDialog.Builder(context).setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) listener.onTimeSelect(current.getTime(), clickView);
                })
                .create();
        setDate(null);
    }

    /** Puts the pickers on this time (null: now), kept inside the range. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(clamp(date == null ? System.currentTimeMillis() : date.getTimeInMillis()));
        update();
    }

    private long clamp(long t) {
        if (end != null && t > end.getTimeInMillis()) t = end.getTimeInMillis();
        if (start != null && t < start.getTimeInMillis()) t = start.getTimeInMillis();
        return t;
    }

    private void update() {
        int[][] ranges = {{start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, current.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i].setMinValue(ranges[i][0]);
            pickers[i].setMaxValue(ranges[i][1]);
            pickers[i].setValue(current.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    private void read() {
        Calendar c = (Calendar) current.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, pickers[0].getValue());
        c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) c.set(FIELDS[i], pickers[i].getValue());
        current.setTimeInMillis(clamp(c.getTimeInMillis()));
        update();
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public Dialog getDialog() {
        // This stub always returns its dialog, because isDialog is ignored; the library creates a
        // dialog only in dialog mode and otherwise returns null here.
        return dialog;
    }

    /** The pickers' row; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
