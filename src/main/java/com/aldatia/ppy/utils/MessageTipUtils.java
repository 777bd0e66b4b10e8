/*
 * The singleton registers itself with FriendUtil once, when it is first created, and redraws the
 * badge on each friend change. setGoodFriendMsg swaps in the tab's TextView and refreshes it at
 * once. Until a view is set, changes are ignored.
 */
package com.aldatia.ppy.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Tab badges: the contacts tab's badge shows how many friend notices are pending (FriendUtil) and
 * hides at zero.
 */
public class MessageTipUtils implements FriendUtil.OnFriendChangeListener {
    private static MessageTipUtils instance;
    private TextView goodFriendMsg;

    public static synchronized MessageTipUtils getInstance() {
        if (instance == null) {
            instance = new MessageTipUtils();
            FriendUtil.getInstante().addOnFriendChangeListener(instance);
        }
        return instance;
    }

    public void setGoodFriendMsg(TextView msgView) {
        goodFriendMsg = msgView;
        onFriendChange();
    }

    @Override
    public void onFriendChange() {
        if (goodFriendMsg == null) return;
        // Three pending notices show "3"; zero hides the badge.
        int count = FriendUtil.getInstante().getNotices().size();
        goodFriendMsg.setText(String.valueOf(count));
        goodFriendMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
