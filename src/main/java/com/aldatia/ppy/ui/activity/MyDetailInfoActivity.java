/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, masked phone number
 * and WeChat binding. initData asks the MineInfoPresent presenter to load the profile, and
 * showMine fills the views and caches the User that later click handlers need. Edits go through
 * presenter calls; upDateViewResult then reloads the profile and notifies MineFragment.change.
 * WeChat binding runs wxLoginNew, then the presenter's wxLoginOne, then wxLoginOne here, wxDialog
 * and wxBind, and ends in wxBindResult. Avatar changes go from PictureSelector through
 * onActivityResult to an OssUploadUtils upload and menberAvatarchange.
 */
package com.aldatia.ppy.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dayu.ppy.wxapi.WXEntryActivity;
import com.jakewharton.rxbinding3.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.aldatia.ppy.App;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.WxInfo;
import com.aldatia.ppy.present.MineInfoPresent;
import com.aldatia.ppy.ui.fragment.mine.MineFragment;
import com.aldatia.ppy.utils.OssUploadUtils;
import com.aldatia.ppy.utils.SelectDialogUtils;
import com.aldatia.ppy.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyDetailInfoActivity extends XActivity<MineInfoPresent> {

    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.user_name_text_view)
    TextView user_name_text_view;
    @BindView(R.id.user_text_view)
    TextView user_text_view;

    @BindView(R.id.user_phone_number_text_view)
    TextView user_phone_number_text_view;

    @BindView(R.id.tv_wx_bind)
    TextView tv_wx_bind;  //未绑定
    @BindView(R.id.rl_wx_bind)
    RelativeLayout rl_wx_bind;
    @BindView(R.id.change_pwd_view)
    RelativeLayout change_pwd_view;

    @BindView(R.id.change_phone_item)
    RelativeLayout change_phone_item;

    @BindView(R.id.user_nick_name)
    RelativeLayout user_nick_name;
    @BindView(R.id.rl_signature)
    RelativeLayout rl_signature;

    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.tv_wx_name)
    TextView tv_wx_name;

    @BindView(R.id.logout_btn)
    Button logout_btn;
    /**
     * Holds the dialog from the latest wxDialog call so that wxBindResult and the close and cancel
     * buttons can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Null until showMine gets a successful response; the nickname, signature, WeChat and phone
     * handlers return early or depend on it being set.
     */
    User user;
    /**
     * Authorization code from the latest successful WeChat response, kept so the bind button in
     * wxDialog can pass it to wxBind.
     */
    private  String mWxcode;

    /**
     * Passed to PictureSelector as the current selection, and replaced in onActivityResult by the
     * returned list.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    private String avatarPath;

    @Override
    public void initData(Bundle savedInstanceState) {

        // The profile loads asynchronously; the views stay at their layout defaults until the
        // presenter calls showMine.
        getP().loadMine();
        top_title.setText("用户详情");
        initListener();
    }

    /**
     * Fills the views from a profile response; a non-zero code or null object only shows the
     * server message and leaves user unchanged.
     */
    public void showMine(Resonse<User> resonse) {
        if (resonse.getCode() == 0 && null != resonse.getObj()) {
            user = resonse.getObj();
            if (!TextUtils.isEmpty(user.getAvatar())) {

                // Skipped for an empty avatar, so the layout's default image stays in place.
                ILFactory.getLoader().loadCircleNorm(user.getAvatar(), iv_avatar, null);
            }
            user_name_text_view.setText(user.getNickname());

            if (!TextUtils.isEmpty(user.getSignature())) {
                user_text_view.setText(user.getSignature());
            }

            // hasWx 0 shows the unbound label; any other value shows the bound account's avatar
            // and nickname.
            if (user.getHasWx() == 0) {  //未绑定
                    ll_wx.setVisibility(View.GONE);
                    tv_wx_bind.setVisibility(View.VISIBLE);
            } else {
                ll_wx.setVisibility(View.VISIBLE);
                tv_wx_bind.setVisibility(View.GONE);

                ILFactory.getLoader().loadCircle(user.getWxopenavatar(), iv_wx, null);
                tv_wx_name.setText(user.getWxopennickname());
            }

            // The masked number is shown, and the password row hidden, only when hasPhone is 1 and
            // a number is present.
            if (user.getHasPhone()==1 && !TextUtils.isEmpty(user.getPhone())) {
                String phone = user.getPhone();
                // Keeps the first three and the last four of eleven characters, so "13812345678"
                // becomes "138****5678"; the number must be at least 11 characters long.
                phone = phone.substring(0,3)+"****"+phone.substring(7,11);
                user_phone_number_text_view.setText(phone);
                change_pwd_view.setVisibility(View.GONE);
            }

        } else {
            Toast.makeText(context, resonse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the result of a profile edit. On code 0 it reloads the profile so showMine redraws
     * the views with the stored values, and tells MineFragment to refresh.
     */
    public void upDateViewResult(BaseModel baseModel) {
        if (baseModel.getCode() == 0) {
            getP().loadMine();
            getvDelegate().toastShort(baseModel.getMsg());
            if (MineFragment.change != null) {
                MineFragment.change.onFinshed();
            }

        } else {
            getvDelegate().toastShort(baseModel.getMsg());
        }
    }

    /**
     * Expects wxDialog to have run first, because the dialog field is dismissed without a null
     * check; the returned profile then redraws the WeChat row.
     */
    public void  wxBindResult(Resonse<User> resonse){
        dialog.dismiss();
        showMine(resonse);
    }

    /**
     * Asks for a new nickname of at most 8 characters and sends it with menberNicknamechange. An
     * empty entry sends nothing.
     */
    public void alert_edit() {
        final EditText et = new EditText(this);
        // This only limits the field's width in ems; the character limit is enforced by the
        // watcher below.
        et.setMaxEms(8);
        // Does nothing until the profile has loaded, because the hint comes from the current
        // nickname.
        if (null ==user){return;}
        et.setHint(user.getNickname());
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // On the first overflow, for example a paste of 10 characters, the text is cut to
                // 8 and a LengthFilter(8) is added so later typing cannot exceed it. The setText
                // call fires this callback again, but the length is then 8, so it does not loop.
                if (s.length() > 8) {
                    getvDelegate().toastLong("昵称最大为8个字符");
                    et.setText(s.subSequence(0, 8));
                    et.setSelection(et.length());
                    //设置新的光标所在位置
                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        new AlertDialog.Builder(this).setTitle("请输入昵称").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    getP().menberNicknamechange(et.getText().toString());
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Same flow as alert_edit for the signature, with an 18-character limit and
     * menbeSignaturechange.
     */
    public void alert_edit2() {
        final EditText et = new EditText(this);

        if (null ==user){return;}
        et.setHint(user.getSignature());
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A 20-character paste is cut to 18 and a LengthFilter(18) is added; the nested
                // callback sees 18 characters and stops.
                if (s.length() > 18) {
                    getvDelegate().toastLong("签名最大为18个字符");
                    et.setText(s.subSequence(0, 18));
                    et.setSelection(et.length());
                    //设置新的光标所在位置
                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The confirm button sends only non-empty text; the dialog closes either way.
        new AlertDialog.Builder(this).setTitle("请输入签名").setView(et).setPositiveButton("确定", (dialog, which) -> {
            if (!TextUtils.isEmpty(et.getText().toString())) {
                  getP().menbeSignaturechange(et.getText().toString());
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Shows the WeChat account dialog. type 1 offers to bind, type 2 only informs and its button
     * closes the dialog, and any other value offers to unbind. The avatar and nickname shown come
     * from the caller.
     */
    private void wxDialog(int type,String wxavatar,String wxnickname) {


        //自定义布局
        View inflate = getLayoutInflater().inflate(R.layout.dialog_wx, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialog);//加style
        builder.setView(inflate);
        // show() must run before the window attributes are changed, so that the width and gravity
        // below apply to the created window.
        dialog = builder.create();
        dialog.show();
        //得到当前屏幕的尺寸
        Display d = getWindowManager().getDefaultDisplay();
        //得到对话框的窗口
        Window window = dialog.getWindow();
        //获得设置对话框的属性
        WindowManager.LayoutParams p = window.getAttributes();
        //设置屏幕的宽度为dialog的宽度
        p.width = (int) (d.getWidth() * 0.8);
        //设置window显示的位置
        p.gravity = Gravity.CENTER;
        // The width is 80% of the display, so a 1080-pixel-wide screen gives an 864-pixel dialog,
        // centered.
        window.setAttributes(p);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.rl_close);
        // This local shadows the activity's iv_wx field; it is the avatar view inside the dialog
        // layout.
        ImageView iv_wx = inflate.findViewById(R.id.iv_wx);
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        TextView tv_discrob = inflate.findViewById(R.id.tv_discrob);
        Button btn = inflate.findViewById(R.id.confirm_btn);

        relativeLayout.setOnClickListener(v -> dialog.dismiss());

        ILFactory.getLoader().loadCircle(wxavatar,iv_wx,null);
        tv_name.setText(wxnickname);
        String desc ="" ;
        String btnstr = "" ;
        if (type == 1) {
            desc = "该微信将绑定您的账号，是否确认绑定？";
            btnstr = "立即绑定";
        } else if (type ==2) {
            desc = "该微信已经绑定其他账号，解除绑定账号后，才可以与当前账号绑定。";
            btnstr = "取消";
        } else {
            desc = "是否与该账号解除绑定？如无绑定手机号，则为注销账号，请谨慎操作。";
            btnstr = "解除绑定";
        }
        tv_discrob.setText(desc);
        btn.setText(btnstr);

        // The bind button uses mWxcode from wxLoginNew. Unbinding is refused when hasPhone is not
        // 1, so an account is not left without a phone number.
        btn.setOnClickListener(v -> {
            if (type == 1){
                getP().wxBind(context, mWxcode);
            } else if (type == 2) {
                dialog.dismiss();
            }else {
                if (user.getHasPhone() == 1) {
                    getP().wxUnBind();
                } else {
                    getvDelegate().toastShort("未绑定手机，无法解绑");
                }

            }
        });

    }
    /**
     * Called by the presenter with the WeChat profile obtained from the auth code. It needs user
     * to be loaded, and picks the bind dialog when hasWx is 0 and the unbind dialog otherwise.
     */
    public void  wxLoginOne(Resonse<WxInfo> resonse){
        if (user.getHasWx() == 0){  //未绑定
            wxDialog(1,resonse.getObj().wxopenavatar,resonse.getObj().wxopennikename);
        } else {
            wxDialog(3,resonse.getObj().wxopenavatar,resonse.getObj().wxopennikename);
        }
    }

    /**
     * Each handler uses throttleFirst, so repeated taps within one second after the first are
     * ignored.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(rl_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> finish());
        RxView.clicks(logout_btn).throttleFirst(1,TimeUnit.SECONDS).subscribe(o->{
            // Clears the stored login and notifies MineFragment before closing, so the previous
            // screen can redraw its signed-out state.
            UserInfo.getInstance().logout();
            if (MineFragment.change != null) {
                MineFragment.change.onFinshed();
            }
            finish();
        });
        RxView.clicks(rl_wx_bind).throttleFirst(1,TimeUnit.SECONDS).subscribe(o->{
            if (null == user) {
                return;
            }
            // hasWx 0 starts WeChat authorization; 1 opens the unbind dialog with the stored
            // WeChat details; any other value does nothing.
            if (user.getHasWx() == 0){
                wxLoginNew(context);
            } else if (user.getHasWx() == 1){
                wxDialog(3,user.getWxopenavatar(),user.getWxopennickname());
            }
        });
        RxView.clicks(change_pwd_view).throttleFirst(1,TimeUnit.SECONDS).subscribe(o->{
            Router.newIntent(context).to(ForgotPassWordActivity.class).launch();
        });
        RxView.clicks(user_nick_name).throttleFirst(1,TimeUnit.SECONDS).subscribe(o->{
            alert_edit();
        });
        RxView.clicks(rl_signature).throttleFirst(1,TimeUnit.SECONDS).subscribe(o->{
            alert_edit2();
        });
        RxView.clicks(change_phone_item).throttleFirst(1,TimeUnit.SECONDS).subscribe(o->{
            // Phone binding opens only when the profile has loaded and no phone is bound yet;
            // request code 1000 is handled in onActivityResult.
            if (null == user || user.getHasPhone()==1){
                return;
            }
            Intent intent = new Intent(context,BindPhoneNewActivity.class);
            context.startActivityForResult(intent,1000);
        });

        RxView.clicks(iv_avatar).throttleFirst(1,TimeUnit.SECONDS).subscribe(o->{

            // The picker's choice index decides between gallery and camera; selectList is cleared
            // first so no earlier pick is preselected.
            SelectDialogUtils.getInstance().selectItem(context, "图片选择",
                    "拍一张",new SelectDialogUtils.SelectIndex() {
                        @Override
                        public void finish(int index) {
                            selectList.clear();
                            if (index == 0){
                                // Index 0 opens the gallery with CHOOSE_REQUEST. Any other index
                                // opens the camera with REQUEST_CAMERA. Both paths crop to 1:1 and compress.
                                PictureSelector.create(context)
                                        .openGallery(PictureMimeType.ofImage())
                                        .theme(R.style.picture_white_style)
                                        .maxSelectNum(1)
                                        .minSelectNum(1)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .previewImage(true)// 是否可预览图片 true or false
                                        .isCamera(true)// 是否显示拍照按钮 true or false
                                        .enableCrop(true)// 是否裁剪 true or false
                                        .compress(true)// 是否压缩 true or false
                                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度 仅裁剪时有效 isEnabledCrop()==true
                                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义 isEnabledCrop()==true
                                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false isEnabledCrop()==true
                                        .showCropFrame(false)//水平线
                                        .showCropGrid(false)//网线
                                        .previewEggs(false)// 预览时底部蛋蛋是否显示 true or false
                                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                        .rotateEnabled(true)
                                        .selectionMedia(selectList)
                                        .scaleEnabled(true)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            } else {
                                PictureSelector.create(context)
                                        .openCamera(PictureMimeType.ofImage())
                                        .theme(R.style.picture_white_style)// 主题样式
                                        .maxSelectNum(1)
                                        .minSelectNum(1)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .previewImage(true)// 是否可预览图片 true or false
                                        .isCamera(true)// 是否显示拍照按钮 true or false
                                        .enableCrop(true)// 是否裁剪 true or false
                                        .compress(true)// 是否压缩 true or false
                                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度 仅裁剪时有效 isEnabledCrop()==true
                                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义 isEnabledCrop()==true
                                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false isEnabledCrop()==true
                                        .showCropFrame(false)//水平线
                                        .showCropGrid(false)//网线
                                        .previewEggs(false)// 预览时底部蛋蛋是否显示 true or false
                                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                        .rotateEnabled(true) //裁剪是否可旋转图片 true or false
                                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                                        .selectionMedia(selectList)
                                        .forResult(PictureConfig.REQUEST_CAMERA);
                            }
                        }
                    });

        });


    }

    /**
     * Starts WeChat authorization. It returns early with a message when the app is not installed.
     */
    public  void wxLoginNew(Context context) {
        if (!App.mWxApi.isWXAppInstalled()) {
            Toast.makeText(context, "你还没有安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The callback is set on the static WXEntryActivity.wxLogin before the request is sent, so
        // the response reaches this activity; the last caller to set it receives the response.
        WXEntryActivity.wxLogin = baseResp -> {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                //其中的resp.code为微信授权码
                mWxcode = resp.code;
                // Only a successful response carries a code; the cast to SendAuth.Resp relies on
                // this request being a SendAuth one.
                getP().wxLoginOne(resp.code);
            } else {
                Toast.makeText(MyDetailInfoActivity.this.context, "登录取消", Toast.LENGTH_SHORT).show();
            }
        };

        // The snsapi_userinfo scope requests a code that can be exchanged for the user's WeChat
        // profile, which wxLoginOne then shows.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";

        App.mWxApi.sendReq(req);

        getvDelegate().toastLong("正在获取微信授权");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:   //相册回调
                case PictureConfig.REQUEST_CAMERA:   //拍照回调
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Single-selection mode is configured, so only the first item is used.
                    LocalMedia localMedia = selectList.get(0);
                    String newPath = "";
                    // Picks the file to upload: the compressed file whenever compression ran, for
                    // example after crop plus compress; otherwise the cropped file if the image
                    // was cropped, or the original path.
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        // 裁剪过
                        newPath = localMedia.getCutPath();
                    } else if (!localMedia.isCompressed() && (!localMedia.isCut() || !localMedia.isCompressed())) {
                        // 原图
                        newPath = localMedia.getPath();
                    } else {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        newPath = localMedia.getCompressPath();

                    }
                    RequestOptions options = new RequestOptions().centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // The new avatar is shown at once from the local file, before the upload
                    // finishes.
                    Glide.with(context).load(newPath).apply(options).into(iv_avatar);

                    avatarPath = newPath;
                    if (!TextUtils.isEmpty(avatarPath)) {
                        // On success the uploaded URL is sent with menberAvatarchange, and
                        // upDateViewResult then reloads the profile; on failure only a toast
                        // appears and the local preview stays.
                        OssUploadUtils.getInstance().upLoad(avatarPath, new OssUploadUtils.OssUploadListener() {
                            @Override
                            public void onSuccess(String url) {
                                getP().menberAvatarchange(url);
                            }

                            @Override
                            public void onFailure() {
                                getvDelegate().toastShort("Failure!");
                            }
                        });
                    }
                    break;
                // Return from the phone binding screen started with code 1000; the profile is
                // reloaded to show the new number.
                case 1000:
                    getP().loadMine();
                    break;
            }
        }
    }

    @Override
    public MineInfoPresent newP() {
        return new MineInfoPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_detail_info;
    }
}
