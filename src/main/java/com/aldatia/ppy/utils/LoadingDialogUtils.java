/*
 * The loading dialog is built in code with no layout file, and only the latest one is kept in the
 * singleton so dismiss can reach it from any caller. show always closes the previous dialog first,
 * so back-to-back calls leave a single dialog on screen.
 */
package com.aldatia.ppy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One loading dialog at a time: a spinner with a message.
 */
public class LoadingDialogUtils {
    private static LoadingDialogUtils instance;
    private Dialog dialog;

    public static synchronized LoadingDialogUtils getInstance() {
        if (instance == null) {
            instance = new LoadingDialogUtils();
        }
        return instance;
    }

    public void show(Context context, String msg) {
        dismiss();
        // 16 dp in pixels: at density 2, pad is 32, giving 64 px sides and 32 px top and bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // The window's activity is already gone.
                }
            }
            // Cleared even when the dialog was not showing, so a second dismiss does nothing and
            // the singleton stops referring to the old dialog.
            dialog = null;
        }
    }
}
