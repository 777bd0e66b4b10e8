package com.aldatia.ppy.kit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Small helpers of the wallet and task screens: price text and the clipboard.
 */
public class AppKit {

    /**
     * Two decimals, e.g. 3 gives "3.00" and 2.345 gives "2.35".
     */
    public static String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * Puts the text on the clipboard and tells the user.
     */
    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
