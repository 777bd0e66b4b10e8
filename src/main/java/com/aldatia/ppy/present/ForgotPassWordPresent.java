package com.aldatia.ppy.present;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.UserResults;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.ForgotPassWordActivity;

/**
 * Presenter for ForgotPassWordActivity: the SMS code and the password change.
 */
public class ForgotPassWordPresent extends XPresent<ForgotPassWordActivity> {

    public void getVerifycode(String phone) {
        Api.getUserService().userMsgSend(phone, "UPDATE_PASSWORD")
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("获取验证码失败");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().getCodeSuccess(baseModel);
                    }
                });
    }

    public void changePassword(String phone, String verifycode, String password) {
        Api.getUserService().userChangePassword(phone, verifycode, password)
                .compose(XApi.<UserResults>getScheduler())
                .compose(getV().<UserResults>bindToLifecycle())
                .subscribe(new ApiSubscriber<UserResults>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("修改失败，请检查网络");
                    }

                    @Override
                    public void onNext(UserResults results) {
                        getV().changeResult(results);
                    }
                });
    }
}
