/*
 * Liked topic ids are kept as a string set in the "topic_likes" preferences, one set per user
 * code, and likeOnclick flips them. It reads the next state from the stored set before sending the
 * request. The stored set, the entity's count and the buttons change only after the server answers
 * with code 0. A failed call or any other code only shows a toast, so the local state follows the
 * server's answer, not the tap.
 */
package com.aldatia.ppy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.App;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.TopicRegionResults;
import com.aldatia.ppy.net.Api;

import java.util.HashSet;
import java.util.Set;

/**
 * The topics the signed-in user likes, kept per account on the device, and the like / unlike
 * requests that change them.
 */
public class LikeUitl {

    private static LikeUitl instance;

    public static synchronized LikeUitl getInstance() {
        if (instance == null) {
            instance = new LikeUitl();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("topic_likes", Context.MODE_PRIVATE);
    }

    /**
     * The key carries the current user code, so each account on the device reads and writes its
     * own set. A user switch moves to another key without clearing the older sets.
     */
    private String key() {
        return "liked_" + UserInfo.getInstance().getUserCode();
    }

    public boolean isLike(int id) {
        // Ids are stored as decimal strings, so 42 is looked up as "42". A missing set reads as
        // empty, which means not liked.
        return prefs().getStringSet(key(), new HashSet<String>()).contains("" + id);
    }

    private void setLike(int id, boolean like) {
        // The set returned by getStringSet must not be changed in place, so it is copied, edited
        // and written back with apply.
        Set<String> liked = new HashSet<>(prefs().getStringSet(key(), new HashSet<String>()));
        if (like) liked.add("" + id);
        else liked.remove("" + id);
        prefs().edit().putStringSet(key(), liked).apply();
    }

    /**
     * Likes the topic, or takes the like back when it is liked already. When the server agrees,
     * the topic's count changes by one and every given button shows the new state and count.
     */
    public void likeOnclick(Context context, TopicRegionResults.ObjEntity entity, TextView... buttons) {
        // like is the state after the tap: the opposite of the stored one. It picks the request
        // and is what gets stored on success.
        final boolean like = !isLike(entity.getId());
        String token = UserInfo.getInstance().getAccessToken();
        (like ? Api.getService().topicLike(token, entity.getId()) : Api.getService().topicUnlike(token, entity.getId()))
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getCode() != 0) {
                            Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setLike(entity.getId(), like);
                        // Clamped at zero, so unliking a topic whose count is already 0 keeps 0
                        // instead of -1.
                        entity.setPraiseCount(Math.max(0, entity.getPraiseCount() + (like ? 1 : -1)));
                        for (TextView button : buttons) {
                            // Null entries are skipped, so callers may pass a view that their
                            // layout lacks.
                            if (button == null) continue;
                            button.setSelected(like);
                            button.setText("" + entity.getPraiseCount());
                        }
                    }
                });
    }
}
