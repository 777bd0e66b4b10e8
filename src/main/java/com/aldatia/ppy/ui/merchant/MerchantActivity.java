/*
 * Loads the signed-in user's merchant certification on start, shows its state, and locks or
 * unlocks the form by that state. Picking a licence photo shows it at once and uploads it in the
 * background; the uploaded URL, held in licenseUrl, is what submit sends. submit checks the
 * fields, posts them with the token, and on success reloads the certification so the shown state
 * and locking follow the server.
 */
package com.aldatia.ppy.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.MerchantCert;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.OssUploadUtils;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "商家服务": the merchant certification. Shows what was submitted and its review state, and
 * submits the form (shop, contact, phone, address, licence photo) while it is not passed or
 * under review.
 */
public class MerchantActivity extends XActivity {
    /**
     * Request code of the licence picker; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int REQUEST_LICENSE = 201;

    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.et_merchant_name)
    EditText et_merchant_name;
    @BindView(R.id.et_contact_name)
    EditText et_contact_name;
    @BindView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.iv_license)
    ImageView iv_license;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * URL of the licence image on the server: set from the loaded certification or by a finished
     * upload, and null while an upload is pending; submit refuses to send while it is empty.
     */
    private String licenseUrl;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("商家服务");
        rl_back.setOnClickListener(v -> finish());
        // Opens the gallery for one image, with the camera allowed and compression on; the pick
        // comes back through onActivityResult under REQUEST_LICENSE.
        iv_license.setOnClickListener(v -> PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .compress(true)
                .forResult(REQUEST_LICENSE));
        btn_submit.setOnClickListener(v -> submit());
        loadInfo();
    }

    private void loadInfo() {
        Api.getUserService().getMerchantInfo(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<MerchantCert>>getApiTransformer())
                .compose(XApi.<Resonse<MerchantCert>>getScheduler())
                .compose(this.<Resonse<MerchantCert>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<MerchantCert>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<MerchantCert> resonse) {
                        // A non-zero code is a refusal from the server: its message is shown and
                        // the form is left as it was.
                        if (resonse.getCode() != 0) {
                            getvDelegate().toastShort(resonse.getMsg());
                            return;
                        }
                        showCert(resonse.getObj());
                    }
                });
    }

    private void showCert(MerchantCert cert) {
        // A missing certification counts as status 0, so the form opens empty and editable.
        int status = cert == null ? 0 : cert.getStatus();
        String[] states = {"未认证", "已认证", "审核中", "审核未通过"};
        // Status indexes the label array, and any value outside 0–3 is labelled 未认证; e.g. status 3
        // with remark R reads 认证状态：审核未通过：R.
        String state = status >= 0 && status < states.length ? states[status] : "未认证";
        if (status == 3 && cert != null && !TextUtils.isEmpty(cert.getRemark())) state += "：" + cert.getRemark();
        tv_status.setText("认证状态：" + state);
        // Only status 0 and 3 unlock the fields, the photo and the button; status 1, 2 and any
        // value outside 0–3 leave everything disabled.
        boolean editable = status == 0 || status == 3;
        for (EditText et : new EditText[]{et_merchant_name, et_contact_name, et_contact_phone, et_address}) {
            et.setEnabled(editable);
        }
        iv_license.setEnabled(editable);
        btn_submit.setEnabled(editable);
        // Nothing to fill in for an empty certification; otherwise the submitted values are shown,
        // and licenseUrl takes the stored image so a rejected form can be resent without picking
        // the photo again.
        if (cert == null || status == 0) return;
        et_merchant_name.setText(cert.getMerchantName());
        et_contact_name.setText(cert.getContactName());
        et_contact_phone.setText(cert.getContactPhone());
        et_address.setText(cert.getAddress());
        licenseUrl = cert.getLicenseImg();
        if (!TextUtils.isEmpty(licenseUrl)) Glide.with(this).load(licenseUrl).into(iv_license);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the licence picker is handled.
        if (resultCode != RESULT_OK || requestCode != REQUEST_LICENSE) return;
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        if (list == null || list.isEmpty()) return;
        LocalMedia media = list.get(0);
        // Prefers the compressed file, then the cropped one, then the original.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(this).load(path).into(iv_license);
        // Cleared before the upload starts so submit is blocked until the new image has a URL,
        // instead of sending the previous image.
        licenseUrl = null;
        OssUploadUtils.getInstance().upLoad(path, new OssUploadUtils.OssUploadListener() {
            @Override
            public void onSuccess(String url) {
                // Set from the upload callback; until it arrives submit asks for the licence
                // again.
                licenseUrl = url;
            }

            @Override
            public void onFailure() {
                getvDelegate().toastShort("图片上传失败，请重新选择");
            }
        });
    }

    private void submit() {
        String merchantName = et_merchant_name.getText().toString().trim();
        String contactName = et_contact_name.getText().toString().trim();
        String contactPhone = et_contact_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Fields are checked after trimming, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(merchantName) || TextUtils.isEmpty(contactName) || TextUtils.isEmpty(address)) {
            getvDelegate().toastShort("请填写完整的商家信息");
            return;
        }
        // Exactly 11 digits starting with 1: e.g. 13800000000 passes, while 1380000000 (10 digits)
        // or +8613800000000 fails.
        if (!contactPhone.matches("1\\d{10}")) {
            getvDelegate().toastShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(licenseUrl)) {
            getvDelegate().toastShort("请上传营业执照");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("accessToken", UserInfo.getInstance().getAccessToken());
        body.put("merchantName", merchantName);
        body.put("contactName", contactName);
        body.put("contactPhone", contactPhone);
        body.put("address", address);
        body.put("licenseImg", licenseUrl);
        // Disabled during the request so a second tap cannot send the form twice; both callbacks
        // turn it back on.
        btn_submit.setEnabled(false);
        Api.getUserService().submitMerchantInfo(body)
                .compose(XApi.<Resonse<Object>>getApiTransformer())
                .compose(XApi.<Resonse<Object>>getScheduler())
                .compose(this.<Resonse<Object>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<Object>>() {
                    @Override
                    protected void onFail(NetError error) {
                        btn_submit.setEnabled(true);
                        getvDelegate().toastShort("提交失败");
                    }

                    @Override
                    public void onNext(Resonse<Object> resonse) {
                        btn_submit.setEnabled(true);
                        if (resonse.getCode() != 0) {
                            getvDelegate().toastShort(resonse.getMsg());
                            return;
                        }
                        getvDelegate().toastShort("提交成功，请等待审核");
                        // Reloading the certification lets showCert set the new state label and
                        // decide whether the form stays editable.
                        loadInfo();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merchant;
    }

    @Override
    public Object newP() {
        return null;
    }
}
