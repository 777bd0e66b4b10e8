/*
 * Loads the user's pairing settings once in initData and writes them into the form. save reads the
 * form back, checks it and submits it. Both directions use the same codes: sex 1 for men, 2 for
 * women, 0 for all, and 1 or 0 for the distance switch. There is no presenter; both requests go
 * straight to the user service and are bound to the lifecycle. A successful save closes the
 * screen, and a failed one leaves the form as it was.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TopicSettingBean;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "设置": the pairing conditions of the topic feeds (distance, whether the server may widen it,
 * sex, age range), loaded from and saved to the server.
 */
public class SettingActivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.et_distance)
    EditText et_distance;
    @BindView(R.id.sw_distance)
    SwitchCompat sw_distance;
    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;
    @BindView(R.id.et_age_min)
    EditText et_age_min;
    @BindView(R.id.et_age_max)
    EditText et_age_max;
    @BindView(R.id.btn_save)
    Button btn_save;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("设置");
        rl_back.setOnClickListener(v -> finish());
        btn_save.setOnClickListener(v -> save());
        Api.getUserService().topicSettingMessage(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<TopicSettingBean>>getApiTransformer())
                .compose(XApi.<Resonse<TopicSettingBean>>getScheduler())
                .compose(this.<Resonse<TopicSettingBean>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<TopicSettingBean>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<TopicSettingBean> resonse) {
                        // On an error or an empty answer the form keeps its layout defaults.
                        if (resonse.getCode() != 0 || resonse.getObj() == null) {
                            getvDelegate().toastShort(resonse.getMsg());
                            return;
                        }
                        TopicSettingBean bean = resonse.getObj();
                        // Numbers are written as text so save's parseInt can read them back.
                        et_distance.setText(String.valueOf(bean.getDistance()));
                        // Only 1 turns the switch on.
                        sw_distance.setChecked(bean.getIsresizedistance() == 1);
                        // Any sex value other than 1 or 2 checks "all".
                        rg_sex.check(bean.getSex() == 1 ? R.id.rb_sex_men : bean.getSex() == 2 ? R.id.rb_sex_women : R.id.rb_sex_all);
                        et_age_min.setText(String.valueOf(bean.getAgemin()));
                        et_age_max.setText(String.valueOf(bean.getAgemax()));
                    }
                });
    }

    private void save() {
        int distance, ageMin, ageMax;
        // An empty or non-numeric field, or a number beyond int range, throws
        // NumberFormatException and lands in the toast below.
        try {
            distance = Integer.parseInt(et_distance.getText().toString().trim());
            ageMin = Integer.parseInt(et_age_min.getText().toString().trim());
            ageMax = Integer.parseInt(et_age_max.getText().toString().trim());
        } catch (NumberFormatException e) {
            getvDelegate().toastShort("请填写距离和年龄");
            return;
        }
        // Only the distance must be positive; the ages are checked only for order, so 18 and 18
        // passes.
        if (distance <= 0) {
            getvDelegate().toastShort("距离需大于0");
            return;
        }
        if (ageMin > ageMax) {
            getvDelegate().toastShort("最小年龄不能大于最大年龄");
            return;
        }
        int checked = rg_sex.getCheckedRadioButtonId();
        // With no button checked, getCheckedRadioButtonId returns -1, which maps to 0 like "all".
        int sex = checked == R.id.rb_sex_men ? 1 : checked == R.id.rb_sex_women ? 2 : 0;
        Api.getUserService().topicSettingSubmit(UserInfo.getInstance().getAccessToken(), distance,
                sw_distance.isChecked() ? 1 : 0, sex, ageMin, ageMax)
                .compose(XApi.<Resonse>getApiTransformer())
                .compose(XApi.<Resonse>getScheduler())
                .compose(this.<Resonse>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse>() {
                    @Override
                    protected void onFail(NetError error) {
                        getvDelegate().toastShort("保存失败");
                    }

                    @Override
                    public void onNext(Resonse resonse) {
                        // Only code 0 closes the screen; any other code shows the server's message
                        // and keeps the form.
                        if (resonse.getCode() == 0) {
                            getvDelegate().toastShort("保存成功");
                            finish();
                        } else {
                            getvDelegate().toastShort(resonse.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public Object newP() {
        return null;
    }
}
