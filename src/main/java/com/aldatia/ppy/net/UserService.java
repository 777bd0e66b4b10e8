/*
 * Declares the HTTP endpoints the app calls for account work: password, code and WeChat login,
 * registration, verification codes, phone and third-party binding, profile edits, balances and
 * coin logs, payments, cash-out, identity and merchant checks, pairing settings, feedback and
 * redemption. Retrofit builds the implementation from the annotations. Each method sends a
 * form-encoded body, except areaList, which is a plain GET. Each returns a Flowable whose request
 * runs only when something subscribes. Presenters such as BindPhoneNewPresent and CashoutPresent
 * add threading and lifecycle binding, then read the code and message carried in BaseModel or
 * Resonse. Calls on the signed-in account carry an accessToken field that the presenters read from
 * UserInfo.
 */
package com.aldatia.ppy.net;

import com.aldatia.ppy.model.ActiveToday;
import com.aldatia.ppy.model.AliPayBean;
import com.aldatia.ppy.model.AuthonInfoBean;
import com.aldatia.ppy.model.ChangeGoodBean;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.CityPickResults;
import com.aldatia.ppy.model.CoinBean;
import com.aldatia.ppy.model.LocationBean;
import com.aldatia.ppy.model.MerchantCert;
import com.aldatia.ppy.model.MessageBean;
import com.aldatia.ppy.model.MoneyBean;
import com.aldatia.ppy.model.PaySizeBean;
import com.aldatia.ppy.model.RecourdBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TopicSettingBean;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.UserAccount;
import com.aldatia.ppy.model.UserResults;
import com.aldatia.ppy.model.VersionBean;
import com.aldatia.ppy.model.WXPayBean;
import com.aldatia.ppy.model.WxInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The base URL is set where the service is created. Every path here except the geocode one starts
 * with a slash, so Retrofit resolves those paths from the host root; the geocode path is resolved
 * relative to the base URL's own path.
 */
public interface UserService {
    /**
     * Password login. The seven values are sent as form text, and Retrofit leaves out any field
     * whose argument is null rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("/auth/phone/password/login.api")
    Flowable<Resonse<User>> userPhoneLogin(@Field("phone") String phone, @Field("password") String password, @Field("version") String version
            , @Field("deviceno") String deviceno, @Field("loginIp") String loginIp, @Field("platform") String platform, @Field("channel") String channel);

    /**
     * Sends the same identifiers as password login plus clientId, deviceBrand, deviceModel,
     * deviceVersion and mac. The caller must gather all of these before subscribing, because none
     * is computed here.
     */
    @FormUrlEncoded
    @POST("/auth/phone/code/login.api")
    Flowable<Resonse<User>> userPhoneCodeLogin(@Field("phone") String phone, @Field("verifycode") String verifycode, @Field("version") String version
            , @Field("deviceno") String deviceno, @Field("loginIp") String loginIp, @Field("platform") String platform, @Field("channel") String channel, @Field("clientId") String clientId,
                                               @Field("deviceBrand") String deviceBrand, @Field("deviceModel") String deviceModel, @Field("deviceVersion") String deviceVersion, @Field("mac") String mac);

    //注册
    @FormUrlEncoded
    @POST("/auth/phone/code/register.api")
    Flowable<Resonse<User>> userRegeister(@Field("phone") String phone, @Field("verifycode") String verifycode, @Field("password") String password, @Field("version") String version
            , @Field("deviceno") String deviceno, @Field("loginIp") String loginIp, @Field("platform") String platform, @Field("channel") String channel);

    /**
     * Requests a verification code. sendType is passed through untouched, and
     * BindPhoneNewPresent.getVerifycode forwards whatever its own caller gives it. The reply
     * carries only the base code and message.
     */
    @FormUrlEncoded
    @POST("/auth/msg/code/send.api")
    Flowable<BaseModel> userMsgSend(@Field("phone") String phone, @Field("sendType") String sendType);

    //修改密码
    @FormUrlEncoded
    @POST("/auth/password/code/change.api")
    Flowable<UserResults> userChangePassword(@Field("phone") String phone, @Field("verifycode") String verifycode, @Field("password") String password);

    /**
     * sex and cityCode are primitive ints, so they are always sent as their decimal text, for
     * example 0. Unlike a null String field, they can never be left out.
     */
    @FormUrlEncoded
    @POST("/member/userinfo/complete.api")
    Flowable<BaseModel> menberInfoComplete(@Field("accessToken") String accessToken, @Field("inviteCode") String inviteCode,
                                           @Field("birthdaystr") String birthdaystr, @Field("signature") String signature, @Field("sex") int sex,
                                           @Field("cityCode") int cityCode, @Field("avatar") String avatar, @Field("nickname") String nickname,
                                           @Field("deviceno") String deviceno, @Field("deviceType") String deviceType);

    /**
     * Binds a phone to the account named by accessToken. BindPhoneNewPresent.register calls it
     * with the token it reads from UserInfo.
     */
    @FormUrlEncoded
    @POST("/auth/phone/bind.api")
    Flowable<BaseModel> userPhoneBind(@Field("phone") String phone, @Field("verifycode") String verifycode, @Field("accessToken") String accessToken, @Field("password") String password);

    //区域
    @GET("/area/list.api")
    Flowable<List<CityPickResults>> areaList();

    /**
     * Nine-field overload of the WeChat login that adds verifycode and phone.
     * BindPhoneNewPresent.wxLoginTwo calls it with the phone and code the user entered.
     */
    @FormUrlEncoded
    @POST("/auth/open/wx/login.api")
    Flowable<Resonse<User>> wxLoginTwo(@Field("wxcode") String wxcode, @Field("version") String version
            , @Field("deviceno") String deviceno, @Field("loginIp") String loginIp, @Field("platform") String platform, @Field("channel") String channel, @Field("clientId") String clientId, @Field("verifycode") String verifycode, @Field("phone") String phone);

    /**
     * Eleven-field overload to the same path that sends device details instead of verifycode and
     * phone. Java picks the overload by argument count, so a call with nine Strings always reaches
     * the one above.
     */
    @FormUrlEncoded
    @POST("/auth/open/wx/login.api")
    Flowable<Resonse<User>> wxLoginTwo(@Field("wxcode") String wxcode, @Field("version") String version
            , @Field("deviceno") String deviceno, @Field("loginIp") String loginIp, @Field("platform") String platform, @Field("channel") String channel, @Field("clientId") String clientId,
                                       @Field("deviceBrand") String deviceBrand, @Field("deviceModel") String deviceModel, @Field("deviceVersion") String deviceVersion, @Field("mac") String mac);


    /**
     * Sends only the wxcode and parses the reply as WxInfo rather than User.
     * CashoutPresent.wxLoginOne passes the whole reply to its view.
     */
    @FormUrlEncoded
    @POST("/auth/open/wx/userinfo/cache.api")
    Flowable<Resonse<WxInfo>> wxLoginOne(@Field("wxcode") String wxcode);

    /**
     * Needs only the accessToken, and the reply is parsed as a User.
     */
    @FormUrlEncoded
    @POST("/auth/open/wx/unbind.api")
    Flowable<Resonse<User>> wxUnBind(@Field("accessToken") String accessToken);

    /**
     * Binds a WeChat code to the signed-in account and also reports version, device and channel,
     * like the login calls. CashoutPresent.wxBind fills these from the package, DeviceInfoUtils
     * and ChannelIdUtil.
     */
    @FormUrlEncoded
    @POST("/auth/open/wx/bind.api")
    Flowable<Resonse<User>> wxBind(@Field("accessToken") String accessToken, @Field("wxcode") String wxcode, @Field("version") String version
            , @Field("deviceno") String deviceno, @Field("loginIp") String loginIp, @Field("platform") String platform, @Field("channel") String channel);

    /**
     * Binds using an account name and a real name alone, with no code from the third party.
     * CashoutPresent.aliBind passes both strings exactly as given.
     */
    @FormUrlEncoded
    @POST("/auth/open/ali/bind/name.api")
    Flowable<Resonse<User>> aliBind(@Field("accessToken") String accessToken, @Field("openUserName") String openUserName, @Field("openRealName") String openRealName);

    /**
     * Same path and fields as menberInfo below. CashoutPresent.loadMine calls this one with the
     * token and userCode from UserInfo.
     */
    @FormUrlEncoded
    @POST("/member/info.api")
    Flowable<Resonse<User>> getUserInfo(@Field("accessToken") String accessToken, @Field("userCode") String userCode);

    /**
     * Builds the same request as getUserInfo; the two differ only in name.
     */
    @FormUrlEncoded
    @POST("/member/info.api")
    Flowable<Resonse<User>> menberInfo(@Field("accessToken") String accessToken, @Field("userCode") String userCode);

    /**
     * Shares its path and all six fields with orderPaymentWx. Only the bean the reply is parsed
     * into differs, so choosing this method over the other decides whether the body is read as
     * AliPayBean.
     */
    @FormUrlEncoded
    @POST("/order/payment.api")
    Flowable<Resonse<AliPayBean>> orderPaymentAli(@Field("accessToken") String accessToken,
                                                  @Field("paidmoney") String paidmoney,
                                                  @Field("deviceno") String deviceno,
                                                  @Field("paythird") String paythird,
                                                  @Field("paytype") String paytype,
                                                  @Field("clientip") String clientip);

    /**
     * Twin of orderPaymentAli whose reply is read as WXPayBean; the request it sends has exactly
     * the same shape.
     */
    @FormUrlEncoded
    @POST("/order/payment.api")
    Flowable<Resonse<WXPayBean>> orderPaymentWx(@Field("accessToken") String accessToken,
                                                @Field("paidmoney") String paidmoney,
                                                @Field("deviceno") String deviceno,
                                                @Field("paythird") String paythird,
                                                @Field("paytype") String paytype,
                                                @Field("clientip") String clientip);

    /**
     * Returns the coin log of the account named by the token, as a list inside Resonse.
     */
    @FormUrlEncoded
    @POST("/member/account/coinlog.api")
    Flowable<Resonse<List<CoinBean>>> accountCoinLog(@Field("accessToken") String accessToken);

    //积分兑换
    @FormUrlEncoded
    @POST("/pay/recharge/list.api")
    Flowable<Resonse<List<PaySizeBean>>> recChangeList(@Field("platform") String platform, @Field("type") int type);

    //实名认证
    @FormUrlEncoded
    @POST("/member/auth/real/idcard.api")
    Flowable<BaseModel> realIdcard(@Field("accessToken") String accessToken, @Field("idCardFront") String idCardFront, @Field("idCardBack") String idCardBack
            , @Field("idCardNum") String idCardNum, @Field("name") String name, @Field("imei2") String imei2, @Field("platform") String platform);

    //获取实名信息
    @FormUrlEncoded
    @POST("/member/auth/real/getauth.api")
    Flowable<Resonse<AuthonInfoBean>> getAuth(@Field("accessToken") String accessToken);

    //身份证转成会员
    @FormUrlEncoded
    @POST("/member/auth/real/idcardtomember.api")
    Flowable<BaseModel> idCardTomenber(@Field("accessToken") String accessToken, @Field("idCardNum") String idCardNum);

    @FormUrlEncoded
    @POST("/member/nickname/change.api")
    Flowable<BaseModel> menberNicknamechange(@Field("accessToken") String accessToken, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("/member/avatar/change.api")
    Flowable<BaseModel> menberAvatarchange(@Field("avatar") String avatar, @Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("/member/signature/change.api")
    Flowable<BaseModel> menbeSignaturechange(@Field("accessToken") String accessToken, @Field("signature") String signature);

    @FormUrlEncoded
    @POST("/member/account.api")
    Flowable<Resonse<MoneyBean>> userAccount(@Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("/member/account.api")
    Flowable<Resonse<UserAccount>> getUserAccount(@Field("accessToken") String accessToken);

    //app激活
    @FormUrlEncoded
    @POST("/app/activate.api")
    Flowable<Resonse<BaseModel>> appActivate(@Field("platform") String platform, @Field("imei2") String imei2, @Field("version") String version
            , @Field("accessToken") String accessToken, @Field("channel") String channel);

    //意见反馈
    @FormUrlEncoded
    @POST("/member/feedback/submit.api")
    Flowable<BaseModel> userFeedback(@Field("accessToken") String accessToken, @Field("msg") String msg);

    //活跃任务
    @FormUrlEncoded
    @POST("/task/todayactive.api")
    Flowable<Resonse<ActiveToday>> getTaskTodayActive(@Field("accessToken") String accessToken);

    //版本升级
    @FormUrlEncoded
    @POST("/version/last.api")
    Flowable<Resonse<VersionBean>> versionLast(@Field("platform") String platform, @Field("channel") String channel);

    //定位
    @FormUrlEncoded
    @POST("v3/geocode/regeo?output=json&key=YOUR_AMAP_KEY&radius=2800&appname=YOUR_APP_NAME&coordsys=gps")
    Flowable<LocationBean> getLocation(@Field("location") String location);

    //消息列表
    @FormUrlEncoded
    @POST("/member/ownmsg/list.api")
    Flowable<Resonse<List<MessageBean>>> memberMessageList(@Field("accessToken") String accessToken);

    //转账记录
    @FormUrlEncoded
    @POST("/auth/member/cash/list.api")
    Flowable<Resonse<List<RecourdBean>>> transfersList(@Field("accessToken") String accessToken);

    //提现提交
    @FormUrlEncoded
    @POST("/auth/member/cash/submit.api")
    Flowable<BaseModel> transfersSubmit(@Field("accessToken") String accessToken, @Field("coin") int coin, @Field("deviceno") String deviceno,
                                        @Field("deviceType") int deviceType, @Field("payType") int payType, @Field("ip") String ip, @Field("rechargeType") int rechargeType);

    // 配对条件---获取
    @FormUrlEncoded
    @POST("/member/topicset/message.api")
    Flowable<Resonse<TopicSettingBean>> topicSettingMessage(@Field("accessToken") String accessToken);

    // 配对条件---提交
    @FormUrlEncoded
    @POST("/member/topicset/submit.api")
    Flowable<Resonse> topicSettingSubmit(@Field("accessToken") String accessToken, @Field("distance") int distance, @Field("isresizedistance") int isresizedistance, @Field("sex") int sex, @Field("agemin") int agemin, @Field("agemax") int agemax);

    //获取商家认证信息
    @FormUrlEncoded
    @POST("/member/cert/info.api")
    Flowable<Resonse<MerchantCert>> getMerchantInfo(@Field("accessToken") String accessToken);

    //提交商家认证信息
    @FormUrlEncoded
    @POST("/member/cert/upload.api")
    Flowable<Resonse<Object>> submitMerchantInfo(@FieldMap Map<String, Object> bodyInfo);

    //兑换码信息
    @FormUrlEncoded
    @POST("/group/first.api")
    Flowable<Resonse<ChangeGoodBean>> groupFirst(@Field("accessToken") String accessToken, @Field("groupCode") String groupCode);

    //兑换提交
    @FormUrlEncoded
    @POST("/group/submit.api")
    Flowable<Resonse<ChangeGoodBean>> groupSubmit(@Field("accessToken") String accessToken, @Field("leaderCode") String leaderCode, @Field("groupCashToken") String groupCashToken,
                                                  @Field("qrCode") String qrCode, @Field("coin") String coin, @Field("payPwd") String payPwd,
                                                  @Field("ip") String ip, @Field("deviceType") String deviceType, @Field("deviceno") String deviceno);

    //设置支付密码
    @FormUrlEncoded
    @POST("/member/paypwd/change.api")
    Flowable<BaseModel> payPwdChange(@Field("accessToken") String accessToken, @Field("verifycode") String verifycode, @Field("payPwd") String payPwd);
}
