// Stand-in for Umeng share's platform enum com.umeng.socialize.bean.SHARE_MEDIA (the share and
// third-party sign-in SDK is a host not rebuilt here); only the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
