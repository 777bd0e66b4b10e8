/*
 * Collects a new account's profile details and submits them: nickname, signature, birthday,
 * gender, area, invite code and avatar. The avatar is chosen through PictureSelector, and the
 * resulting local path reaches onActivityResult, which shows it and stores it in avatarPath.
 * complete() checks the fields, uploads the avatar with OssUploadUtils, and passes the uploaded
 * path to the presenter's register call. completeSuccess then asks the presenter for the user's
 * info, and getUserInfoSuccess caches it in UserInfo and moves on to MainActivity. showPickerView
 * builds a three-level area picker whose choice sets cityCode, and the birthday comes from a
 * date-only picker formatted as yyyy-MM-dd.
 */
package com.aldatia.ppy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.CityPickResults;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.present.PerfectPresent;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.utils.OssUploadUtils;
import com.aldatia.ppy.utils.SelectDialogUtils;
import com.aldatia.ppy.utils.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 完善资料
 */
public class PerfectInfoActivity extends XActivity<PerfectPresent> {
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.choose_address)
    TextView choose_address;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.edit_brithday)
    TextView edit_brithday;
    @BindView(R.id.edit_nick)
    EditText edit_nick;
    @BindView(R.id.edit_sign)
    EditText edit_sign;
    @BindView(R.id.rg_sex)
    RadioGroup rg_sex;
    @BindView(R.id.btn_complate)
    Button btn_complate;
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    /**
     * Built once in initTimePicker during initData; the birthday click handler only calls show on
     * it.
     */
    private TimePickerView pvTime;
    /**
     * Second picker level, indexed by province and then city; filled by showPickerView alongside
     * options3Items, which adds an area level under each city.
     */
    private ArrayList<ArrayList<CityPickResults.CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CityPickResults.CityBean.AreaBean>>> options3Items = new ArrayList<>();
    /**
     * 1 when rb_men is checked, otherwise 2; it starts at 2, so a group the user never touches
     * still submits 2.
     */
    private int sex = 2;
    /**
     * 0 means no area has been chosen yet, and complete() blocks submission on it; only the
     * options picker's select callback changes it.
     */
    private int cityCode=0;
    /**
     * Local file path of the chosen avatar, set only in onActivityResult; complete() refuses to
     * submit while it is empty.
     */
    private String avatarPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("完善资料");
        initTimePicker();
        initListener();
        // Any checked id other than rb_men, including a cleared group, maps to 2.
        rg_sex.setOnCheckedChangeListener((radioGroup, i) -> {
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_men) {
                sex = 1;
            } else {
                sex = 2;
            }
        });

        edit_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Once the text passes 8 characters it is cut back to the first 8 and a
                // LengthFilter of 8 is installed, so later input is blocked by the filter instead
                // of this branch. For example, a 9-character text becomes its first 8, and the
                // setText call re-enters this watcher with length 8, which fails the check, so
                // there is no loop.
                if (charSequence.length() > 8) {
                    getvDelegate().toastLong("昵称最大为8个字符");
                    edit_nick.setText(charSequence.subSequence(0, 8));
                    // Puts the cursor after the shortened text instead of where setText left it.
                    edit_nick.setSelection(edit_nick.getText().length());
                    edit_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_sign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Like the nickname: a text over 18 is cut to 18 and a filter then holds it there.
                if (charSequence.length() > 18) {
                    getvDelegate().toastLong("签名最大为18个字符");
                    // As with the nickname, this setText re-enters the watcher at exactly 18
                    // characters and stops there.
                    edit_sign.setText(charSequence.subSequence(0, 18));
                    edit_sign.setSelection(edit_sign.getText().length());
                    edit_sign.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public PerfectPresent newP() {
        return new PerfectPresent();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst passes the first tap and drops the others within one second, so a double
        // tap runs the action once; the other buttons below work the same way.
        RxView.clicks(rl_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> finish());
        // Tapping the avatar opens a choice dialog, and SelectDialogUtils reports the chosen
        // index: 0 opens the gallery, and any other index opens the camera.
        RxView.clicks(iv_avatar).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> SelectDialogUtils.getInstance().selectItem(context, "图片选择", "拍一张", new SelectDialogUtils.SelectIndex() {
            @Override
            public void finish(int index) {
                // Cleared because the list is handed to selectionMedia, so the picker opens with
                // nothing preselected.
                selectList.clear();
                if (index == 0) {
                    // Gallery mode for exactly one image, cropped at 1:1 and compressed; the
                    // result returns to onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(context)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .selectionMode(PictureConfig.SINGLE)
                            .previewImage(true)
                            .isCamera(true)
                            .enableCrop(true)
                            .compress(true)
                            .glideOverride(160, 160)
                            .withAspectRatio(1, 1)
                            .freeStyleCropEnabled(true)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .previewEggs(false)
                            .minimumCompressSize(100)
                            .rotateEnabled(true)
                            .selectionMedia(selectList)
                            .scaleEnabled(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    // Camera mode with the same crop and compress settings; the result returns
                    // under REQUEST_CAMERA, which onActivityResult also accepts.
                    PictureSelector.create(context)
                            .openCamera(PictureMimeType.ofImage())
                            .theme(R.style.picture_white_style)
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .selectionMode(PictureConfig.SINGLE)
                            .previewImage(true)
                            .isCamera(true)
                            .enableCrop(true)
                            .compress(true)
                            .glideOverride(160, 160)
                            .withAspectRatio(1, 1)
                            .freeStyleCropEnabled(true)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .previewEggs(false)
                            .minimumCompressSize(100)
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .selectionMedia(selectList)
                            .forResult(PictureConfig.REQUEST_CAMERA);
                }
            }
        }));

        RxView.clicks(edit_brithday).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> pvTime.show(edit_brithday));
        RxView.clicks(btn_complate).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> complete());
        // Uses a two-second throttle and hides the soft keyboard before asking the presenter for
        // the area list.
        RxView.clicks(choose_address).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(choose_address.getWindowToken(), 0);
            getP().areaList();
        });
    }

    /**
     * Checks run in this order: nickname, birthday, area, gender, avatar. The first one that fails
     * shows a toast and returns before any upload. The invite code and signature are not checked
     * and may be sent empty.
     */
    private void complete() {
        String inviteCode = edit_code.getText().toString();
        String birthdaystr = edit_brithday.getText().toString();
        String nickname = edit_nick.getText().toString();
        String signature = edit_sign.getText().toString();

        if (TextUtils.isEmpty(nickname)) {
            getvDelegate().toastShort("请输入昵称");
            return;
        }
        if(TextUtils.isEmpty(birthdaystr)){
            getvDelegate().toastShort("请选择生日");
            return;
        }
        if (cityCode==0 ) {
            getvDelegate().toastShort("请选择常住地址");
            return;
        }

        if (sex == 0) {
            getvDelegate().toastShort("请选择性别");
            return;
        }
        if(TextUtils.isEmpty(avatarPath)){
            getvDelegate().toastShort("请上传头像");
            return;
        }
        // Runs only after every check has passed. register receives the uploaded path from the
        // callback, not the local avatarPath. On failure nothing is submitted, and the user can
        // tap complete again.
        OssUploadUtils.getInstance().upLoad(avatarPath, new OssUploadUtils.OssUploadListener() {
            @Override
            public void onSuccess(String path) {
                getP().register(context, inviteCode, birthdaystr, signature, sex, cityCode, path, nickname);
            }

            @Override
            public void onFailure() {
                getvDelegate().toastShort("Failure!");
            }
        });

    }

    /**
     * A code of 0 counts as success and leads on to fetching the user's info; any other code shows
     * the server's message and leaves the form as it is.
     */
    public void completeSuccess(BaseModel baseModel) {
        if (baseModel.getCode() == 0) {
            getP().getUserInfo();
        } else {
            getvDelegate().toastShort(baseModel.getMsg());
        }
    }

    /**
     * On code 0, caches five fields of the returned user, opens MainActivity, and finishes this
     * activity so Back does not return to the form.
     */
    public void getUserInfoSuccess(Resonse<User> userResponse) {
        if (userResponse.getCode() == 0) {
            UserInfo.getInstance().setUserCode(userResponse.getObj().getUserCode());
            UserInfo.getInstance().setRegionCode(userResponse.getObj().getRegionCode());
            UserInfo.getInstance().setCity(userResponse.getObj().getCity());
            UserInfo.getInstance().setUserAvatar(userResponse.getObj().getAvatar());
            UserInfo.getInstance().setUserName(userResponse.getObj().getNickname());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            getvDelegate().toastShort(userResponse.getMsg());
        }
    }


    /**
     * For each province it adds one city list to options2Items and one list of area lists to
     * options3Items, so options3Items.get(p).get(c) exists for every city. For example, a province
     * with two cities, the first with three areas and the second with none, gives a city list of
     * size 2 and area lists of sizes 3 and 1, where the single entry is the empty-name
     * placeholder.
     */
    public void showPickerView(List<CityPickResults> province) {
        for (int i = 0; i < province.size(); i++) {//遍历省份
            ArrayList<CityPickResults.CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<CityPickResults.CityBean.AreaBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < province.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                cityList.add(province.get(i).getCity().get(c));//添加城市
                ArrayList<CityPickResults.CityBean.AreaBean> city_AreaList = new ArrayList<>();
                //如果无地区数据，添加空名称的地区，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (province.get(i).getCity().get(c).getArea() == null
                        || province.get(i).getCity().get(c).getArea().size() == 0) {
                    CityPickResults.CityBean.AreaBean temp = new CityPickResults.CityBean.AreaBean();
                    temp.setName("");
                    city_AreaList.add(temp);
                } else {
                    city_AreaList.addAll(province.get(i).getCity().get(c).getArea());
                }
                province_AreaList.add(city_AreaList);//添加该城市的地区数据
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        // The three indexes index province, options2Items and options3Items at the same positions,
        // which is why the area lists must line up with the cities.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String address = province.get(options1).getPickerViewText()
                        + "." + province.get(options1).getCity().get(options2).getPickerViewText()
                        + "." + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                // Names are joined with dots, such as "P.C.A"; for a city whose only area is the
                // placeholder, the text ends in a dot.
                choose_address.setText(address);
                // This is the code of the chosen third-level area, not the city; a city without areas
                // has only the empty placeholder, code 0. complete() treats 0 as "nothing chosen yet".
                cityCode = options3Items.get(options1).get(options2).get(options3).getCode();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(province);//一级选择器
        pvOptions.setPicker(province, options2Items);//二级选择器
        pvOptions.setPicker(province, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initTimePicker() {
        // Date-only picker: the boolean array turns on year, month and day and turns off hour,
        // minute and second.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                edit_brithday.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setRangDate(null, Calendar.getInstance())//最大时间
                .isDialog(true)
                .build();

        // With isDialog(true) the picker shows as a dialog, and this block pins its content to the
        // bottom at full width.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // 0.1 dims the screen behind the picker only lightly.
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }


    /**
     * Formats as year-month-day with zero padding; for example, 5 March 2000 becomes "2000-03-05".
     * A new formatter is made on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Holds the latest picker result; it is passed back to the picker as preselected media and
     * replaced in onActivityResult.
     */
    List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the two picker request codes are handled; anything else
        // leaves avatarPath unchanged.
        if (resultCode == RESULT_OK && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // 图片选择结果回调
            LocalMedia localMedia = selectList.get(0);
            String path;
            // The compressed path wins whenever the image was compressed; the cropped path is used
            // only for a cropped, uncompressed image; otherwise the original path is used.
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                path = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = localMedia.getCompressPath();
            } else {
                // 原图
                path = localMedia.getPath();
            }
            // centerCrop fills the avatar view, and the placeholder color shows until the image
            // loads.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop().
                            placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions)
                    .into(iv_avatar);
            // Only the local path is stored here; the upload waits until complete().
            avatarPath = path;
        }
    }
}
