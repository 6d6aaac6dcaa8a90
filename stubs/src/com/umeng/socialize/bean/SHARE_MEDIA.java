// Stand-in for the Umeng share SDK's share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SMS, WEIXIN, WEIXIN_CIRCLE
}
