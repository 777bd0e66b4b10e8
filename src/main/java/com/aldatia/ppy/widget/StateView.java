/*
 * A status panel that inflates view_state and exposes a message label and a retry label. The
 * message is set through setMsg, and callers attach their own retry handling to the label returned
 * by getTv_retry.
 */
package com.aldatia.ppy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.aldatia.ppy.R;

public class StateView extends LinearLayout{
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_retry)
    TextView tv_retry;

    public StateView(Context context) {
        super(context);
        setupView(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.view_state, this);
        KnifeKit.bind(this);
    }

    public void setMsg(String msg) {
        // Null or empty messages are ignored, so the layout's text or the last non-empty message
        // stays on screen.
        if (!TextUtils.isEmpty(msg))
            tvMsg.setText(msg);
    }
    public TextView getTv_retry() {
        return tv_retry;
    }
}
