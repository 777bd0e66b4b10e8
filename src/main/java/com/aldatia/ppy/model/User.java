/*
 * Holds a user account profile as a plain bean: identity and contact strings, location values,
 * counters, integer has-flags, payment account names and chat credentials, each with a getter and
 * setter and no other logic. Being Serializable, the whole object, every field included, can be
 * written and read through Java object streams.
 */
package com.aldatia.ppy.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping fields or non-private methods changes it, and reading a stream written by the earlier
 * shape then fails with InvalidClassException. Without equals or hashCode overrides, two User
 * objects with identical fields are still distinct in maps and sets, since comparison is by
 * identity.
 */
public class User implements Serializable {

    /**
     * Fields never set keep Java defaults, null for the String fields and 0 for the int fields, so
     * a 0 from a getter cannot be told apart from a value that was never supplied.
     */
    private String birthday;

    private String wxopenavatar;
    /**
     * pointx, pointy and regionCode are int here, while ObjEntity in TopicRegionResults keeps
     * fields with the same names as strings; copying between the two classes needs an explicit
     * conversion.
     */
    private int pointx;
    private String addTime;
    private String signature;
    private int praiseCount;
    private String city;
    private int pointy;
    private String cityCode;
    private int goldCoin;
    private int fansCount;
    private String userCode;
    private int regionCode;
    /**
     * The has-flags (hasFace, hasCert, hasPhone, hasIdCard, hasWx, hasAliPay) and isLocked are int
     * rather than boolean, and nothing here limits their range, so any int is stored and returned
     * as given.
     */
    private int hasFace;
    private int balance;
    private int isLocked;
    private String nickname;
    private int hasCert;
    private String email;
    private int channelId;
    private int vodCount;
    private int inviteId;
    private int sex;
    private int attenCount;
    private String wxopennickname;
    private String avatar;
    /**
     * An ordinary, non-transient field, so it is part of any serialized copy of this object;
     * chatUserToken below is stored the same way.
     */
    private String accessToken;
    private String realname;
    private int vipRank;
    private String phone;
    private String inviteCode;
    private int hasPhone;
    private String moduleTime;
    private int hasIdCard;
    private String region;
    private int hasWx;
    /**
     * A String here, whereas ObjEntity carries its memberId as an int.
     */
    private String memberid;
    private String username;
    private int favoriteCount;
    private int rewardCount;
    private String aliUserName;
    private String aliRealName;
    /**
     * age, sex and liveVip are int as in ObjEntity, and birthday and signature are String in both,
     * so those values copy across without conversion.
     */
    private int age;
    private int hasAliPay;

    private int liveVip;
    private int liveCount;

    private int issys;

    private String chatUserId;
    private String chatUserToken;

    /**
     * Every setter stores its argument as given, with no null check, trimming or validation, and
     * every getter returns the field unchanged.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setWxopenavatar(String wxopenavatar) {
        this.wxopenavatar = wxopenavatar;
    }

    public void setPointx(int pointx) {
        this.pointx = pointx;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPointy(int pointy) {
        this.pointy = pointy;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public void setHasFace(int hasFace) {
        this.hasFace = hasFace;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHasCert(int hasCert) {
        this.hasCert = hasCert;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setVodCount(int vodCount) {
        this.vodCount = vodCount;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAttenCount(int attenCount) {
        this.attenCount = attenCount;
    }

    public void setWxopennickname(String wxopennickname) {
        this.wxopennickname = wxopennickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setVipRank(int vipRank) {
        this.vipRank = vipRank;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setHasPhone(int hasPhone) {
        this.hasPhone = hasPhone;
    }

    public void setModuleTime(String moduleTime) {
        this.moduleTime = moduleTime;
    }

    public void setHasIdCard(int hasIdCard) {
        this.hasIdCard = hasIdCard;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setHasWx(int hasWx) {
        this.hasWx = hasWx;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getWxopenavatar() {
        return wxopenavatar;
    }

    public int getPointx() {
        return pointx;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getSignature() {
        return signature;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public String getCity() {
        return city;
    }

    public int getPointy() {
        return pointy;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public int getHasFace() {
        return hasFace;
    }

    public int getBalance() {
        return balance;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public String getNickname() {
        return nickname;
    }

    public int getHasCert() {
        return hasCert;
    }

    public String getEmail() {
        return email;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getVodCount() {
        return vodCount;
    }

    public int getInviteId() {
        return inviteId;
    }

    public int getSex() {
        return sex;
    }

    public int getAttenCount() {
        return attenCount;
    }

    public String getWxopennickname() {
        return wxopennickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRealname() {
        return realname;
    }

    public int getVipRank() {
        return vipRank;
    }

    public String getPhone() {
        return phone;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getHasPhone() {
        return hasPhone;
    }

    public String getModuleTime() {
        return moduleTime;
    }

    public int getHasIdCard() {
        return hasIdCard;
    }

    public String getRegion() {
        return region;
    }

    public int getHasWx() {
        return hasWx;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getUsername() {
        return username;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    /**
     * rewardCount, hasAliPay, the two Ali name fields, age, liveVip, liveCount, issys and the chat
     * fields have their getter and setter written in pairs from here on, unlike the grouped setter
     * and getter blocks above; behaviour is the same.
     */
    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getHasAliPay() {
        return hasAliPay;
    }

    public void setHasAliPay(int hasAliPay) {
        this.hasAliPay = hasAliPay;
    }

    public String getAliUserName() {
        return aliUserName;
    }

    public void setAliUserName(String aliUserName) {
        this.aliUserName = aliUserName;
    }

    public String getAliRealName() {
        return aliRealName;
    }

    public void setAliRealName(String aliRealName) {
        this.aliRealName = aliRealName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLiveVip() {
        return liveVip;
    }

    public void setLiveVip(int liveVip) {
        this.liveVip = liveVip;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public int getIssys() {
        return issys;
    }

    public void setIssys(int issys) {
        this.issys = issys;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getChatUserToken() {
        return chatUserToken;
    }

    public void setChatUserToken(String chatUserToken) {
        this.chatUserToken = chatUserToken;
    }
}
