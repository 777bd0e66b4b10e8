// Stand-in for Umeng share's SHARE_MEDIA: written from this app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
