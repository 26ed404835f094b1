package com.briveto.yonggongbao.utils.baiduai;

import android.util.Base64;

/**
 * Standard Base64 on one line, as the OCR request's image field takes it.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
