package com.briveto.yonggongbao.entity;

import com.briveto.yonggongbao.utils.MiscUtils;

import java.io.Serializable;

/**
 * A push message turned into an in-app dialog. type "1" to "10" tells BaseActivity which dialog to
 * show; the meaning of id1 to id4 depends on the type, and id5 is the message id marked read.
 */
public class DialogIntentEntity implements Serializable {
    public String type;
    public String id1;
    public String id2;
    public String id3;
    public String id4;//"hf" 回复 / "qq" 请求
    public String id5;//消息id

    /**
     * Shortens a long title for the dialog text, the same way the notification does.
     */
    public String getLittleStr(String str) {
        return MiscUtils.truncateName(str);
    }
}
