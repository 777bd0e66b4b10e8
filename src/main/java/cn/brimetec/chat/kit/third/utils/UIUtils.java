package cn.brimetec.chat.kit.third.utils;

import com.aldatia.ppy.App;

/**
 * Resource helpers for the chat kit.
 */
public class UIUtils {
    public static String getString(int resId) {
        return App.getContext().getString(resId);
    }
}
