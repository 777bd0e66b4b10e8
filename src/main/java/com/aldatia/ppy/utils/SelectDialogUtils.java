/*
 * AlertDialog.Builder is wrapped in two ways. The selectItem overloads feed two or three labels
 * into one list dialog, and the tip methods share one message dialog with a single dismiss button.
 * Each call builds and shows a new dialog, and nothing is kept between calls.
 */
package com.aldatia.ppy.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Small choice and tip dialogs.
 */
public class SelectDialogUtils {
    private static SelectDialogUtils instance;

    public interface SelectIndex {
        void finish(int index);
    }

    public static synchronized SelectDialogUtils getInstance() {
        if (instance == null) {
            instance = new SelectDialogUtils();
        }
        return instance;
    }

    public void selectItem(Context context, String item0, String item1, SelectIndex selectIndex) {
        showItems(context, new String[]{item0, item1}, selectIndex);
    }

    public void selectItem(Context context, String item0, String item1, String item2, SelectIndex selectIndex) {
        showItems(context, new String[]{item0, item1, item2}, selectIndex);
    }

    /**
     * Lists the items with a cancel button; a tap on an item reports its index.
     */
    private void showItems(Context context, String[] items, SelectIndex selectIndex) {
        // The cancel button has a null listener, so it only closes the dialog and selectIndex is
        // never called.
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    // which is the item's position in the array, so a tap on item0 reports 0. The
                    // dialog is closed before the callback runs.
                    selectIndex.finish(which);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Explains the daily activity value shown on the mine tab.
     */
    public void showTip(Context context) {
        showMessage(context, "活跃度说明", "每日完成任务、发布话题、点赞和评论都会增加当日活跃度，活跃度每天零点重新计算。");
    }

    /**
     * Explains how cash-out works.
     */
    public void showCashOutTip(Context context) {
        showMessage(context, "提现说明", "提现以金币结算，可提现到已绑定的微信或支付宝账户；提交后由平台审核，审核通过后到账。");
    }

    private void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }
}
