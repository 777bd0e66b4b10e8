// Stand-in for Android-PickerView's OptionsPickerView: written from this app's callers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A dialog with up to three linked NumberPickers (level 2 lists follow level 1's pick, level 3
 * follows level 2's). "确定" calls the listener with the three picked indexes. An item's text is its
 * getPickerViewText() (the library's IPickerViewData), else toString().
 */
public class OptionsPickerView<T> {
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final int[] sel = new int[3];
    private final AlertDialog dialog;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String title) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            NumberPicker p = new NumberPicker(context);
            p.setWrapSelectorWheel(false);
            p.setOnValueChangedListener((picker, oldVal, newVal) -> {
                sel[level] = newVal;
                for (int j = level + 1; j < 3; j++) sel[j] = 0;
                update();
            });
            pickers[i] = p;
            row.addView(p);
        }
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    // The view argument is always null in this stub, which has no show(View); the
                    // library passes the view that was given to show(View).
                    if (listener != null) listener.onOptionsSelect(sel[0], sel[1], sel[2], null);
                })
                .create();
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        sel[0] = option1;
        sel[1] = option2;
        sel[2] = option3;
        update();
    }

    private void update() {
        fill(0, items1);
        List<T> l2 = items2 != null && sel[0] < items2.size() ? items2.get(sel[0]) : null;
        fill(1, l2);
        List<List<T>> l3s = items3 != null && sel[0] < items3.size() ? items3.get(sel[0]) : null;
        fill(2, l3s != null && sel[1] < l3s.size() ? l3s.get(sel[1]) : null);
    }

    private void fill(int i, List<T> list) {
        NumberPicker p = pickers[i];
        if (list == null || list.isEmpty()) {
            p.setVisibility(View.GONE);
            sel[i] = 0;
            return;
        }
        String[] texts = new String[list.size()];
        for (int k = 0; k < texts.length; k++) texts[k] = text(list.get(k));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(texts.length - 1);
        p.setDisplayedValues(texts);
        sel[i] = Math.max(0, Math.min(sel[i], texts.length - 1));
        p.setValue(sel[i]);
        p.setVisibility(View.VISIBLE);
    }

    private static String text(Object o) {
        try {
            return String.valueOf(o.getClass().getMethod("getPickerViewText").invoke(o));
        } catch (Exception e) {
            return String.valueOf(o);
        }
    }

    public void show() {
        dialog.show();
    }
}
