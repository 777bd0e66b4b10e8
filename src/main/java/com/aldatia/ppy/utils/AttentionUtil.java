/*
 * Keeps one shared set of followed user codes and changes it only after the server confirms a
 * follow or unfollow. setAttentionList replaces the set from a loaded list, hasAttention answers
 * from it, and the two request methods add or remove a code on success, restyle the given button
 * and then run the optional listener.
 */
package com.aldatia.ppy.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user codes the signed-in user follows, and the follow / unfollow requests that change them.
 */
public class AttentionUtil {
    private static AttentionUtil instance;
    /**
     * Holds user codes, so a code listed twice is stored once; it stays as last loaded or changed
     * until the next setAttentionList.
     */
    private final Set<String> attentions = new HashSet<>();

    public interface AttentionListener {
        void onSuccess();
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized AttentionUtil getInstante() {
        if (instance == null) {
            instance = new AttentionUtil();
        }
        return instance;
    }

    public void setAttentionList(List<User> list) {
        // Cleared first, so the set matches the given list exactly; a null list leaves it empty.
        attentions.clear();
        if (list != null) {
            for (User user : list) {
                attentions.add(user.getUserCode());
            }
        }
    }

    /**
     * Answers from the local set only, without a request; before setAttentionList runs, every code
     * gives false.
     */
    public boolean hasAttention(String userCode) {
        return attentions.contains(userCode);
    }

    /**
     * Follows userCode; on success the button shows "取消关注" and the listener runs.
     */
    public void menberAttention(Context context, String userCode, TextView textView, AttentionListener listener) {
        Api.getService().menberAttention(UserInfo.getInstance().getAccessToken(), userCode)
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // A non-zero code means the server refused: its message is shown and
                        // neither the set nor the button changes.
                        if (baseModel.getCode() != 0) {
                            Toast.makeText(context, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The set is updated before the button and listener, so a listener that
                        // calls hasAttention already sees the new follow.
                        attentions.add(userCode);
                        Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                        textView.setText("取消关注");
                        // After a follow the button is unselected with 取消关注 in black70; after an
                        // unfollow it is selected with 关注 in main_color.
                        textView.setSelected(false);
                        textView.setTextColor(context.getResources().getColor(R.color.black70));
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
    }

    /**
     * Unfollows userCode; on success the button shows "关注" and the listener runs.
     */
    public void menberAttentionDelete(Context context, String userCode, TextView textView, AttentionListener listener) {
        Api.getService().menberAttentionDelete(UserInfo.getInstance().getAccessToken(), userCode)
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() != 0) {
                            Toast.makeText(context, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Removing a code that is not in the set changes nothing, so the button
                        // and listener still follow the server's success.
                        attentions.remove(userCode);
                        Toast.makeText(context, "已取消关注", Toast.LENGTH_SHORT).show();
                        textView.setText("关注");
                        textView.setSelected(true);
                        textView.setTextColor(context.getResources().getColor(R.color.main_color));
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
    }
}
