/*
 * Collects or shows the user's real-name verification. initData first draws a state from the
 * intent's hasIdCard value, then loadAuth asks the server and redraws from the status it returns.
 * Picking a photo shows it at once and uploads it to object storage, keeping the returned URL in
 * frontUrl or backUrl. submit refuses to send until both URLs are set, the name is non-empty and
 * the ID number matches the 18-character pattern. A successful submit switches to the under-review
 * state and notifies the mine tab through MineFragment.change.
 */
package com.aldatia.ppy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.AuthonInfoBean;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.fragment.mine.MineFragment;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.OssUploadUtils;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "实名认证". Opened with hasIdCard: 0 shows the form (name, ID number, both sides of the ID card,
 * uploaded to object storage), 1 (passed) and 2 (under review) show the submitted state. The
 * server's state then replaces it: a rejection shows its state line above the form.
 */
public class AuthonActivity extends XActivity {
    /**
     * Gallery request codes; onActivityResult uses them to tell which side of the card a picked
     * image belongs to and ignores any other code.
     */
    private static final int REQUEST_FRONT = 101;
    private static final int REQUEST_BACK = 102;

    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.ll_state)
    LinearLayout ll_state;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_auth_name)
    TextView tv_auth_name;
    @BindView(R.id.tv_auth_idcard)
    TextView tv_auth_idcard;
    @BindView(R.id.ll_form)
    LinearLayout ll_form;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_idcard)
    EditText et_idcard;
    @BindView(R.id.iv_front)
    ImageView iv_front;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * URLs of the uploaded card images. Each stays null until its upload succeeds, including while
     * a newer pick for that side is still uploading, and submit refuses to send while either is
     * null.
     */
    private String frontUrl;
    private String backUrl;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("实名认证");
        rl_back.setOnClickListener(v -> finish());
        iv_front.setOnClickListener(v -> pick(REQUEST_FRONT));
        iv_back.setOnClickListener(v -> pick(REQUEST_BACK));
        btn_submit.setOnClickListener(v -> submit());
        int hasIdCard = getIntent().getIntExtra("hasIdCard", 0);
        // Only 1 and 2 count as already submitted; 0, the default when the extra is absent, and
        // any other value show the empty form until loadAuth answers.
        if (hasIdCard == 1 || hasIdCard == 2) {
            // Name and number are not known yet, so passing null leaves those text views untouched
            // until loadAuth fills them.
            showState(hasIdCard == 1 ? "已认证" : "审核中", null, null);
        } else {
            ll_state.setVisibility(View.GONE);
            ll_form.setVisibility(View.VISIBLE);
        }
        loadAuth();
    }

    private void showState(String state, String name, String idCardNum) {
        ll_form.setVisibility(View.GONE);
        ll_state.setVisibility(View.VISIBLE);
        tv_state.setText(state);
        if (name != null) tv_auth_name.setText("姓名：" + name);
        if (idCardNum != null) tv_auth_idcard.setText("身份证号：" + mask(idCardNum));
    }

    private static String mask(String id) {
        // Keeps the first three and last four characters, so 123456789012345678 becomes
        // 123****5678; strings shorter than 8 are shown unmasked.
        return id.length() < 8 ? id : id.substring(0, 3) + "****" + id.substring(id.length() - 4);
    }

    private void loadAuth() {
        Api.getUserService().getAuth(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<AuthonInfoBean>>getApiTransformer())
                .compose(XApi.<Resonse<AuthonInfoBean>>getScheduler())
                .compose(this.<Resonse<AuthonInfoBean>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<AuthonInfoBean>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<AuthonInfoBean> resonse) {
                        AuthonInfoBean bean = resonse.getObj();
                        // A refused answer, or one without obj, only shows the server's message
                        // and keeps the state that initData drew.
                        if (resonse.getCode() != 0 || bean == null) {
                            getvDelegate().toastShort(resonse.getMsg());
                            return;
                        }
                        if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                            showState(bean.getStatus() == 1 ? "已认证" : "审核中", bean.getName(), bean.getIdCardNum());
                        } else {
                            // Rejected or never submitted: the form is offered again.
                            tv_state.setText(bean.getStatus() == 3 ? "审核未通过，请重新提交" : "未认证");
                            // The state line stays visible only for status 3, so a rejected user
                            // sees the reason above the form, while a user who never submitted
                            // sees the form alone.
                            ll_state.setVisibility(bean.getStatus() == 3 ? View.VISIBLE : View.GONE);
                            ll_form.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void pick(int requestCode) {
        // Picks a single image from the gallery or camera, compressed; the result comes back to
        // onActivityResult under requestCode.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .compress(true)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != REQUEST_FRONT && requestCode != REQUEST_BACK)) return;
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        if (list == null || list.isEmpty()) return;
        LocalMedia media = list.get(0);
        // Takes the compressed file first, then a cropped one, then the original path, so the
        // processed file is uploaded whenever one exists.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        boolean front = requestCode == REQUEST_FRONT;
        Glide.with(this).load(path).into(front ? iv_front : iv_back);
        // Clears this side's old URL before uploading, so submit cannot send the image the user
        // just replaced while the new one is still uploading.
        if (front) frontUrl = null; else backUrl = null;
        OssUploadUtils.getInstance().upLoad(path, new OssUploadUtils.OssUploadListener() {
            @Override
            public void onSuccess(String url) {
                // The captured front flag decides which field gets the URL; a failed upload leaves
                // the field null, so submit keeps asking for that photo.
                if (front) frontUrl = url; else backUrl = url;
            }

            @Override
            public void onFailure() {
                getvDelegate().toastShort("图片上传失败，请重新选择");
            }
        });
    }

    private void submit() {
        String name = et_name.getText().toString().trim();
        // Upper-cased so that a final lowercase x passes the check and is sent as X.
        String idCardNum = et_idcard.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(name)) {
            getvDelegate().toastShort("请输入真实姓名");
            return;
        }
        // Exactly 17 digits followed by a digit or X: 12345678901234567X passes, while a 15-digit
        // number or one with X anywhere else fails. No checksum is computed.
        if (!idCardNum.matches("\\d{17}[\\dX]")) {
            getvDelegate().toastShort("请输入正确的身份证号");
            return;
        }
        if (frontUrl == null || backUrl == null) {
            getvDelegate().toastShort("请上传身份证正反面照片");
            return;
        }
        // Disabled while the request runs so that repeated taps do not send the form twice; both
        // callbacks enable it again.
        btn_submit.setEnabled(false);
        Api.getUserService().realIdcard(UserInfo.getInstance().getAccessToken(), frontUrl, backUrl, idCardNum, name,
                DeviceInfoUtils.getDeviceUUID(context), "Android")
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
                        btn_submit.setEnabled(true);
                        // A refused submission shows the server's message and leaves the form open
                        // for correction.
                        if (baseModel.getCode() != 0) {
                            getvDelegate().toastShort(baseModel.getMsg());
                            return;
                        }
                        getvDelegate().toastShort("提交成功，请等待审核");
                        // Switches to the review state with the values just sent, without asking
                        // the server again.
                        showState("审核中", name, idCardNum);
                        // change is static and can be null, so it is checked first; when it is
                        // set, onFinshed lets the mine tab reload the user's data.
                        if (MineFragment.change != null) {
                            MineFragment.change.onFinshed();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authon;
    }

    @Override
    public Object newP() {
        return null;
    }
}
