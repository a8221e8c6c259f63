package com.dornenex.juyixia.share;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * mName is the ShareSDK platform name, which is also the platform of a bound social account;
 * mPos is the position BindAccountActivity.onAccountClick switches on.
 */
public enum AuthPlatform {
    weibo(SinaWeibo.NAME, 1),
    wechat(Wechat.NAME, 2),
    qq2(QQ.NAME, 3);

    public final String mName;
    public final int mPos;

    AuthPlatform(String name, int pos) {
        mName = name;
        mPos = pos;
    }
}
