/*
 * Checks the typed feedback, then posts it with the signed-in user's token. The submit button
 * stays disabled while the request is in flight, and the screen closes only when the server
 * answers with code 0.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "意见反馈": sends the typed text to the server; empty text is refused.
 */
public class FeedBackActivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.et_feedback)
    EditText et_feedback;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("意见反馈");
        rl_back.setOnClickListener(v -> finish());
        btn_submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimmed, so text made only of spaces or newlines counts as empty and is refused before
        // any request.
        String msg = et_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            getvDelegate().toastShort("请输入反馈内容");
            return;
        }
        // Blocks a second submission while this one runs; both callbacks enable the button again.
        btn_submit.setEnabled(false);
        Api.getUserService().userFeedback(UserInfo.getInstance().getAccessToken(), msg)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(this.<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        btn_submit.setEnabled(true);
                        getvDelegate().toastShort("提交失败");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Enabled before the code check so that a rejected submission can be
                        // retried after the server's message is shown.
                        btn_submit.setEnabled(true);
                        if (baseModel.getCode() == 0) {
                            getvDelegate().toastShort("感谢您的反馈");
                            // Leaves without a result code; only the toast tells the user that it
                            // worked.
                            finish();
                        } else {
                            getvDelegate().toastShort(baseModel.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public Object newP() {
        return null;
    }
}
